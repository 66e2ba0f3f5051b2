/*
 * All the work happens in the constructor: the layout is inflated and filled from the ad, both the
 * whole view and the call-to-action are wired to open the ad, and a show event is reported. A show
 * is therefore counted as soon as the object exists, even before the view is attached. Callers
 * then take getAdView and may resize it.
 */
package ads.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;

/**
 * One native self ad bound into the layout AdUnitIds.nativeUnit names: icon, title, description,
 * landscape image and call-to-action. A click opens the ad and reports it.
 */
public class NativeAd implements View.OnClickListener {
    private final SelfAdData adData;
    private final String page;
    private final View adView;

    public NativeAd(Context context, SelfAdData adData, String page) {
        this.adData = adData;
        this.page = page;
        adView = View.inflate(context, ResUtil.getLayoutId(AdUnitIds.nativeUnit()), null);
        // Views are found by id name in the host's resources, so the layout must define all five
        // ids.
        AppEnv.getImageLoader().display(adData.iconurl, (ImageView) adView.findViewById(ResUtil.getId("nativeAdIcon")));
        ((TextView) adView.findViewById(ResUtil.getId("nativeAdTitle"))).setText(adData.title);
        ((TextView) adView.findViewById(ResUtil.getId("nativeAdDesc"))).setText(adData.sdesc);
        SelfImageInfo image = adData.getLandscapeImage();
        // Without a landscape image, the media view keeps whatever the layout gives it.
        if (image != null) {
            AppEnv.getImageLoader().display(PathUtil.buildPath(AppEnv.imageBaseUrl,
                    AppEnv.getInstance().getCategory(), image.path),
                    (ImageView) adView.findViewById(ResUtil.getId("nativeAdMedia")));
        }
        adView.findViewById(ResUtil.getId("nativeAdCallToAction")).setOnClickListener(this);
        // The whole view and the call-to-action share this listener, so both lead to the same open
        // and click report.
        adView.setOnClickListener(this);
        EventReporter.getInstance().report(page, AppEnv.nativeType, SDKAgent.EVENT_SHOW, adData);
    }

    public View getAdView() {
        return adView;
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        // A view with no parent yet has no layout params, so plain ones are created; once
        // attached, the parent's own params type is kept and only resized.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        adView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context, since no context is stored.
        AdJumper.openMarket(v.getContext(), adData, AppEnv.nativeType);
        EventReporter.getInstance().report(page, AppEnv.nativeType, SDKAgent.EVENT_CLICK, adData);
    }
}
