/*
 * Banner view for a self-served ad: the constructor inflates the banner layout and sizes itself
 * and its icon from the configured banner style and ad size, and bindAdData later fills icon,
 * title and description and registers click listeners. onAdClick calls AdJumper.openMarket, logs
 * and reports the click, then notifies the SelfAdListener. setListener must be called before
 * bindAdData for onAdLoaded to be delivered.
 */
package ads.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.utils.AdSize;
import com.dordevo.adx.sdk.utils.AdSize.AdBannerSize;

public class SelfAdView extends RelativeLayout {
    private RelativeLayout contentLayout;
    private ImageView iconImageView;
    private TextView titleView;
    private SelfAdData adData;
    private TextView descView;
    private TextView installButton;
    private SelfAdListener listener;

    public SelfAdView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sizes are dp times AdSize density: style 0 is a fixed 320x50 dp banner, while other styles
     * span the full screen width with height 60 or 90 dp for the 468 and 728 sizes and 50 dp
     * otherwise; each icon is 8 dp shorter than its banner. Example: density 2 and size 728 give a
     * 180 px banner and a 164 px icon.
     */
    private void initView() {
        contentLayout = (RelativeLayout) inflate(getContext(), ResUtil.getLayoutId(AdUnitIds.bannerUnit()), null);
        iconImageView = (ImageView) contentLayout.findViewById(ResUtil.getId("adIconImageView"));
        titleView = (TextView) contentLayout.findViewById(ResUtil.getId("adTitleTextView"));
        descView = (TextView) contentLayout.findViewById(ResUtil.getId("adDescTextView"));
        installButton = (TextView) contentLayout.findViewById(ResUtil.getId("installBtn"));

        LayoutParams params;
        ViewGroup.LayoutParams iconParams;

        iconParams = iconImageView.getLayoutParams();
        // Style 0 ignores the ad size and always uses the 320x50 dp dimensions.
        if (AdConfig.getInstance().bannerStyle == 0) {
            params = new LayoutParams((int) (320 * AdSize.getDensity()),
                    (int) (50 * AdSize.getDensity()));

            iconParams.height = (int) (42 * AdSize.getDensity());
            iconParams.width = (int) (42 * AdSize.getDensity());
            // The one-argument setTextSize takes scaled pixels, so text also follows the user's
            // font scale.
            titleView.setTextSize(12);
            descView.setTextSize(10);
        } else {
            if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_468) {
                params = new LayoutParams(AdSize.getWidthPixels(), (int) (60 * AdSize.getDensity()));

                iconParams.height = (int) (52 * AdSize.getDensity());
                iconParams.width = (int) (52 * AdSize.getDensity());
                titleView.setTextSize(14);
                descView.setTextSize(12);
            } else if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_728) {
                params = new LayoutParams(AdSize.getWidthPixels(), (int) (90 * AdSize.getDensity()));

                iconParams.height = (int) (82 * AdSize.getDensity());
                iconParams.width = (int) (82 * AdSize.getDensity());
                titleView.setTextSize(16);
                descView.setTextSize(14);
            } else {
                params = new LayoutParams(AdSize.getWidthPixels(), (int) (50 * AdSize.getDensity()));

                iconParams.height = (int) (42 * AdSize.getDensity());
                iconParams.width = (int) (42 * AdSize.getDensity());
                titleView.setTextSize(12);
                descView.setTextSize(10);
            }
        }
        // Set again so the edited icon width and height take effect.
        iconImageView.setLayoutParams(iconParams);

        // The inflated layout fills this view, whose own size is carried by the params set next
        // for its parent to read.
        this.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setLayoutParams(params);
    }

    final void onAdClick() {
        AdJumper.openMarket(getContext(), adData, AppEnv.bannerType);
        Logger.logEvent("self", AppEnv.bannerType, "clicked");

        // Passes null where the exit dialog passes its exit tag.
        EventReporter.getInstance().report(null, AppEnv.bannerType, "click", adData);
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Any exception while binding is swallowed, and then onAdLoaded is not called for this ad.
     */
    public void bindAdData(SelfAdData adData) {
        this.adData = adData;

        try {
            if (iconImageView != null) {
                // res is set to the icon name before the icon URL is displayed; the exit dialog
                // uses the same field for its image path.
                this.adData.res = this.adData.icon;
                AppEnv.getImageLoader().display(this.adData.iconurl, iconImageView);
            }
            if (titleView != null) {
                titleView.setText(adData.title);
            }
            if (descView != null) {
                descView.setText(adData.sdesc);
            }
            if (installButton != null) {
                installButton.setOnClickListener(new InstallButtonClickListener(this));
            }
            this.setOnClickListener(new SelfAdViewClickListener(this));

            if (listener != null) {
                listener.onAdLoaded();
            }
        } catch (Exception e) {
        }
    }

    public void setListener(SelfAdListener listener) {
        this.listener = listener;
    }
}
