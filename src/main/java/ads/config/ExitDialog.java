/*
 * Shows an exit prompt whose content is a plain no-ad layout, a native ad view or a self-served
 * image ad, chosen in onCreate from the constructor used and the ad unit's type and name. onCreate
 * sets the content first, then initViews looks up whatever views that layout has and attaches the
 * listener classes, which call back into close, showMoreApps, onExitConfirm and onAdClick.
 * setupSelfAd fills adData, imageInfo and layoutName, which initViews later reads to load and size
 * the ad image. Confirming dismisses the dialog and then calls the ExitListener's exit.
 */
package ads.config;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.ExitListener;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;
import com.dordevo.adx.sdk.utils.AdSize;

public class ExitDialog extends Dialog {

    private Context context;
    private NativeAd nativeAd;
    /**
     * Set only by the two-argument constructor; it makes onCreate show the no-ad layout without
     * reading adInfo or nativeAd.
     */
    private boolean useDefaultLayout;
    /**
     * Public, so it can be replaced after construction; onExitConfirm checks it for null before
     * calling exit.
     */
    public ExitListener exitListener;

    public ExitDialog(Context context, ExitListener exitlistener) {
        super(context, ResUtil.getStyleId("dordevo_dialog"));
        this.context = context;
        this.useDefaultLayout = true;
        exitListener = exitlistener;
    }

    /**
     * Leaves useDefaultLayout false, so onCreate reads adInfo's type and name; a null adInfo makes
     * that setup throw, which onCreate only logs.
     */
    public ExitDialog(Context context, AdUnit exitAdInfo, NativeAd nativeAd, ExitListener exitlistener) {
        super(context, ResUtil.getStyleId("dordevo_dialog"));
        this.context = context;
        adInfo = exitAdInfo;
        this.nativeAd = nativeAd;
        exitListener = exitlistener;
    }

    private ImageView adImageView;
    private ImageView triangleImageView;
    private TextView exitTextView;
    private View cancelButton;
    private View moreButton;
    private View yesButton;
    private View bottomLayout;
    private RelativeLayout nativeLayout;

    /**
     * Its type selects the native path in onCreate and is passed to AdJumper when the ad image is
     * clicked.
     */
    private AdUnit adInfo;
    /**
     * Filled by setupSelfAd; stays null on the native and no-ad paths.
     */
    private SelfAdData adData;
    /**
     * A random exit image of adData; its orientation code picks layoutName and its path is the
     * image loaded in initViews.
     */
    private SelfImageInfo imageInfo;
    /**
     * Name of the layout set as content; initViews compares it with fixed names to decide button
     * enlargement and image sizing.
     */
    private String layoutName;

    /**
     * Runs after onCreate has set content; each view is looked up by resource name and configured
     * only when the current layout contains it, so one method serves every exit layout.
     */
    private void initViews() {
        adImageView = (ImageView) findViewById(ResUtil.getId("adImageView"));     // Ad Image
        triangleImageView = (ImageView) findViewById(ResUtil.getId("triangleImageView")); // Triangle
        exitTextView = (TextView) findViewById(ResUtil.getId("exitContentTextView"));    // contentText
        cancelButton = findViewById(ResUtil.getId("noBtn"));              // cancel button
        moreButton = findViewById(ResUtil.getId("moreBtn"));            // more button
        yesButton = findViewById(ResUtil.getId("yesBtn"));             // yes button
        bottomLayout = findViewById(ResUtil.getId("bottomLayout"));
        if (triangleImageView != null) {
            triangleImageView.setImageResource(ResUtil.getDrawableId(AdUnitIds.triangleUnit()));
        }

        // On a large screen the three buttons are enlarged below for every layout except
        // dordevo_exit_l_s_1.
        boolean isMiddleScreen = DeviceCheck.isLargeScreen(getContext()) && !"dordevo_exit_l_s_1".equals(layoutName);

        if (adImageView != null) {
            // Records the shown image path in adData.res before the show event is reported with
            // adData.
            if (imageInfo != null) {
                adData.res = imageInfo.path;
            }
            // The image URL joins the base URL, the app category and the image path.
            AppEnv.getImageLoader().display(PathUtil.buildPath(AppEnv.imageBaseUrl,
                    AppEnv.getInstance().getCategory(), imageInfo.path), adImageView);
            adImageView.setOnClickListener(new ExitAdClickListener(this));
            // A show event is reported only when the layout has an ad image view.
            EventReporter.getInstance().report("exit", AppEnv.exitType, "show", adData);
        }
        if (exitTextView != null) {
            exitTextView.setText(ResUtil.getStringId("dordevo_exit_tip_text"));        // set text
        }

        if (cancelButton != null) {
            if (isMiddleScreen) {
                // 136 by 52 dp converted to this device's pixels; all three buttons get the same
                // size.
                cancelButton.getLayoutParams().width = DeviceCheck.dipToPx(getContext(), 136);
                cancelButton.getLayoutParams().height = DeviceCheck.dipToPx(getContext(), 52);
            }
            cancelButton.setOnClickListener(new ExitCloseListener(this));
        }

        if (moreButton != null) {
            if (isMiddleScreen) {
                moreButton.getLayoutParams().width = DeviceCheck.dipToPx(getContext(), 136);
                moreButton.getLayoutParams().height = DeviceCheck.dipToPx(getContext(), 52);
            }
            // set show or not
            moreButton.setVisibility(View.VISIBLE);
            // Visibility is set both ways, so the result depends only on whether more apps is
            // enabled.
            if (MoreAppsManager.getInstance().isEnabled()) {
                moreButton.setOnClickListener(new ExitMoreListener(this));
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }

        if (yesButton != null) {
            if (isMiddleScreen) {
                yesButton.getLayoutParams().width = DeviceCheck.dipToPx(getContext(), 136);
                yesButton.getLayoutParams().height = DeviceCheck.dipToPx(getContext(), 52);
            }
            yesButton.setOnClickListener(new ExitYesListener(this));
        }

        // Each branch fits an image of fixed aspect into a box that is a fraction of the screen:
        // when the box is wider than the image aspect (here 1024/500 = 2.048) height sets the
        // scale, otherwise width does. Example: a 1000x800 screen gives a box of 800x560, ratio
        // 1.43, so scale is 800/1024 = 0.78125 and the image becomes 800x390.
        if ("dordevo_exit_l_l_1".equals(layoutName)) {
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int oW = (int) (DeviceCheck.getScreenWidth(getContext()) * 0.8F);
            int oH = (int) (DeviceCheck.getScreenHeight(getContext()) * 0.7F);
            float scale;
            if (2.048F < 1.0F * oW / (1.0F * oH)) {
                scale = 1.0F * oH / 500F;
            } else {
                scale = 1.0F * oW / 1024;
            }
            params.width = (int) (1024 * scale);
            params.height = (int) (500 * scale);
        } else if ("dordevo_exit_l_p_1".equals(layoutName)) {
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int oW = (int) (DeviceCheck.getScreenWidth(getContext()) * 0.9F);
            int oH = (int) (DeviceCheck.getScreenHeight(getContext()) * 0.7F);
            float scale;
            // 0.5620609 is 480/854, the aspect of the 480x854 image this branch sizes into 90% by
            // 70% of the screen.
            if (0.5620609F < 1.0F * oW / (1.0F * oH)) {
                scale = 1.0F * oH / 854F;
            } else {
                scale = 1.0F * oW / 480;
            }
            params.width = (int) (480 * scale);
            params.height = (int) (854 * scale);
        } else if ("dordevo_exit_p_p_1".equals(layoutName)) {
            // Same sizing as the previous branch: a 480x854 image in 90% by 70% of the screen.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int oW = (int) (DeviceCheck.getScreenWidth(getContext()) * 0.9F);
            int oH = (int) (DeviceCheck.getScreenHeight(getContext()) * 0.7F);
            float scale;
            if (0.5620609F < 1.0F * oW / (1.0F * oH)) {
                scale = 1.0F * oH / 854F;
            } else {
                scale = 1.0F * oW / 480;
            }
            params.width = (int) (480 * scale);
            params.height = (int) (854 * scale);
        } else if ("dordevo_exit_p_l_1".equals(layoutName)) {
            // Same as the first branch: a 1024x500 image in 80% by 70% of the screen.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int oW = (int) (DeviceCheck.getScreenWidth(getContext()) * 0.8F);
            int oH = (int) (DeviceCheck.getScreenHeight(getContext()) * 0.7F);
            float scale;
            if (2.048F < 1.0F * oW / (1.0F * oH)) {
                scale = 1.0F * oH / 500F;
            } else {
                scale = 1.0F * oW / 1024;
            }
            params.width = (int) (1024 * scale);
            params.height = (int) (500 * scale);
        } else if ("dordevo_exit_p_s_1".equals(layoutName)) {
            // A square 500x500 image in a 70% by 70% box, so the shorter box side sets the scale;
            // a 1000x1600 screen gives box 700x1120, scale 1.4 and a 700x700 image.
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            int oW = (int) (DeviceCheck.getScreenWidth(getContext()) * 0.7F);
            int oH = (int) (DeviceCheck.getScreenHeight(getContext()) * 0.7F);
            float scale;
            if (1.0F < 1.0F * oW / (1.0F * oH)) {
                scale = 1.0F * oH / 500F;
            } else {
                scale = 1.0F * oW / 500;
            }
            params.width = (int) (500 * scale);
            params.height = (int) (500 * scale);
        }
    }

    /**
     * Picks the native layout by orientation (the portrait one for any other orientation), moves
     * the native ad's view into nativeLayout and resizes the ad to 90% of screen width and 60%
     * (landscape) or 50% (portrait) of height.
     */
    private void setupNativeLayout() {
        layoutName = "dordevo_exit_native_p";
        if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutName = "dordevo_exit_native_l";
        } else if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutName = "dordevo_exit_native_p";
        }
        setContentView(ResUtil.getLayoutId(layoutName));
        nativeLayout = (RelativeLayout) findViewById(ResUtil.getId("nativeLayout"));
        View nativeAdContentView = nativeAd.getAdView();
        if (nativeAdContentView != null) {
            // A view can have only one parent and addView throws if it already has one, so it is
            // first detached from any earlier container.
            if (nativeAdContentView.getParent() != null) {
                ((ViewGroup) nativeAdContentView.getParent()).removeView(nativeAdContentView);
            }
            nativeLayout.addView(nativeAdContentView);
        }
        if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Resize happens only for landscape or portrait; any other orientation leaves the ad's
            // size as it was.
            nativeAd.resize(
                    (int) (AdSize.getWidthPixels() * 0.9),
                    (int) (AdSize.getHeightPixels() * 0.6));
        } else if (context.getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            nativeAd.resize(
                    (int) (AdSize.getWidthPixels() * 0.9),
                    (int) (AdSize.getHeightPixels() * 0.5));
        }
    }

    final void close() {
        dismiss();
    }

    final void showMoreApps() {
        MoreAppsManager.getInstance().show(context);
    }

    final void onExitConfirm() {
        // The dialog is dismissed before the listener runs, so exit is called with the dialog
        // already closing.
        dismiss();
        if (exitListener != null) {
            exitListener.exit();
        }
    }

    /**
     * Uses adData from setupSelfAd and adInfo from the constructor; it is wired only to the ad
     * image view.
     */
    final void onAdClick() {
        AdJumper.openMarket(context, adData,
                adInfo.type);
        EventReporter.getInstance().report("exit", AppEnv.exitType, "click", adData);
    }

    /**
     * Fetches an exit self ad and starts from the no-ad layout; when an ad and an image exist it
     * swaps in a layout matching screen orientation and the image's orientation code. A code the
     * current orientation does not handle keeps the no-ad layout, e.g. a landscape screen with
     * code p.
     */
    public void setupSelfAd() {
        adData = AdManager.get().getAd(AppEnv.exitType, "exit");
        layoutName = AdUnitIds.exitNoAdUnit();
        if (adData != null) {
            imageInfo = adData.getRandomImageByExit();
            if (imageInfo != null) {
                if (context.getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    switch (imageInfo.orientation) {
                        case "s":
                            layoutName = AdUnitIds.exitLandscapeSmall();
                            break;
                        case "l":
                            layoutName = AdUnitIds.exitLandscapeLarge();
                            break;
                    }
                } else if (context.getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait maps codes l, p and s to 0, 1 and 2; -1 matches no case and so
                    // keeps the no-ad layout.
                    int mod = -1;
                    switch (imageInfo.orientation) {
                        case "l":
                            mod = 0;
                            break;
                        case "p":
                            mod = 1;
                            break;
                        case "s":
                            mod = 2;
                            break;
                    }
                    switch (mod) {
                        case 0:
                            layoutName = AdUnitIds.exitPortraitLarge();
                            break;
                        case 1:
                            layoutName = AdUnitIds.exitPortraitPortrait();
                            break;
                        case 2:
                            layoutName = AdUnitIds.exitPortraitSmall();
                            break;
                    }
                }
            }
        }
        // Content is set here even when no ad or image was found.
        setContentView(ResUtil.getLayoutId(layoutName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure during setup is logged, and the dialog keeps whatever content was already set;
        // initViews still wires that content's buttons.
        try {
            if (useDefaultLayout) {
                setContentView(ResUtil.getLayoutId(AdUnitIds.exitNoAdUnit()));
            } else {
                // Native is chosen only when the unit type equals AppEnv.nativeType and a native
                // ad was given; otherwise a unit named self gets the self-served layout, and
                // anything else the no-ad layout.
                if (AppEnv.nativeType.equals(adInfo.type) && nativeAd != null) {
                    setupNativeLayout();
                } else if ("self".equals(adInfo.name)) {
                    setupSelfAd();
                } else {
                    setContentView(ResUtil.getLayoutId(AdUnitIds.exitNoAdUnit()));
                }
            }
        } catch (Exception e) {
            Logger.log("exitDialog onCreate e", e);
        }
        initViews();
    }
}
