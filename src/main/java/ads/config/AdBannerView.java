/*
 * Hosts an ad inside a FrameLayout. Building the view starts a load on a background thread, ad
 * events are turned into tasks posted to the main thread, and a Timer refreshes the ad while the
 * window is visible. A non-null refreshTimer marks a refresh as already scheduled; visibility
 * changes start and stop it through resumeRefresh and pauseRefresh. The size getters and release
 * read adContent, and they return 0 or do nothing while it is null.
 */
package ads.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.AdListener;

import java.util.Timer;

public class AdBannerView extends FrameLayout {
    private Context context = null;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread, whatever thread
     * reported the event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    @SuppressWarnings("unused")
    int slotId;
    // Refresh interval in milliseconds
    private int refreshPeriod = 20000;
    private Timer refreshTimer;
    private AdCallback adCallback;
    AdListener adListener;
    AdContent adContent;
    AdUnit adUnit;

    public AdBannerView(Context context, int slotId) {
        this(context, null);
        // The chained constructor has already started the load thread by the time slotId is
        // assigned here.
        this.slotId = slotId;
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        adCallback = createCallback();
        // Loading begins as soon as the view is built, before it is attached to any window.
        loadAdAsync();
    }

    private AdCallback createCallback() {
        return new CallbackImpl(this);
    }

    private void reportError(Throwable throwable) {
        handler.post(new ErrorTask(this));
    }

    private void cancelTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startRefreshTimer create a fresh one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * These event methods may be called from any thread, because each one only hands its task to
     * the main-thread handler.
     */
    final void onAdReady() {
        handler.post(new ReadyTask(this));
    }

    final void onAdClick() {
        handler.post(new ClickTask(this));
    }

    final void onAdClose() {
        handler.post(new CloseTask(this));
    }

    final void onAdFailed() {
        handler.post(new FailTask(this));
    }

    final void onAdExpose() {
        handler.post(new ExposeTask(this));
    }

    private void startRefreshTimer() {
        // A second VISIBLE without a pause in between keeps the one refresh already scheduled.
        if (refreshTimer != null) {
            return;
        }
        refreshTimer = new Timer();
        // The gap from AdConfig is in seconds: a gap of 30 gives 30000 ms, while a gap of 10 gives
        // 10000 ms and is raised to 20000 below.
        refreshPeriod = AdConfig.getInstance().getAdGap(AppEnv.adGapKey) * 1000;
        RefreshTask refresher = new RefreshTask(this, this);
        // The refresh interval never goes below 20 seconds
        if (refreshPeriod <= 20000) {
            refreshPeriod = 20000;
        }
        // The first refresh runs 5 s after scheduling, then every refreshPeriod ms on the Timer's
        // own background thread.
        refreshTimer.scheduleAtFixedRate(refresher, 5000, refreshPeriod);
    }

    public int getAdHeight() {
        int height = 0;
        // Returns 0 when there is no content or view. A positive layout height, say 150, is used
        // as is; MATCH_PARENT and WRAP_CONTENT are negative, so the view is measured unconstrained
        // for its natural height.
        if (adContent != null && adContent.getView() != null) {
            ViewGroup.LayoutParams params = adContent.getView().getLayoutParams();
            if (params != null && params.height > 0) {
                height = params.height;
            } else {
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                adContent.getView().measure(widthSpec, heightSpec);
                height = adContent.getView().getMeasuredHeight();
            }
        }
        return height;
    }

    public AdContent getAdContent() {
        return adContent;
    }

    public void loadAdAsync() {
        // Each call starts its own thread running LoadTask.
        new Thread(new LoadTask(this)).start();
    }

    public int getAdWidth() {
        int width = 0;
        // Same rule as getAdHeight, applied to the width.
        if (adContent != null && adContent.getView() != null) {
            ViewGroup.LayoutParams params = adContent.getView().getLayoutParams();
            if (params != null && params.width > 0) {
                width = params.width;
            } else {
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                adContent.getView().measure(widthSpec, heightSpec);
                width = adContent.getView().getMeasuredWidth();
            }
        }
        return width;
    }

    public void release() {
        cancelTimer();
        if (adContent != null) {
            adContent.destroy();
        }
    }

    public void resumeRefresh() {
        startRefreshTimer();
    }

    public void pauseRefresh() {
        if (refreshTimer != null) {
            try {
                cancelTimer();
            } catch (Exception ignored) {
            }
        }
    }

    public void showAd() {
        try {
            // The task is posted rather than run directly, so showAd may be called from any
            // thread; the catch covers only a failure of the post call itself.
            handler.post(new ShowAdTask(this));
        } catch (Throwable ex) {
            reportError(ex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both pause refreshing. Returning to VISIBLE schedules a new timer,
        // whose first refresh again waits 5 s.
        if (visibility == View.VISIBLE) {
            resumeRefresh();
        } else {
            pauseRefresh();
        }
    }
}
