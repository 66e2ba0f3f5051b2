/*
 * Main-thread step of the banner load: it takes the next self banner ad, binds it, swaps it in and
 * reports the show.
 */
package ads.config;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Runs on the main thread: binds the next self banner ad into a SelfAdView and puts it in place of
 * the banner's earlier content.
 */
final class ShowAdTask implements Runnable {
    final AdBannerView view;

    ShowAdTask(AdBannerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SelfAdData ad = AdManager.get().getAd(AppEnv.bannerType, SDKAgent.PAGE_MAIN);
        // With no banner ad, the banner is told of the failure and its earlier content is left
        // untouched.
        if (ad == null) {
            view.onAdFailed();
            return;
        }
        SelfAdView adView = new SelfAdView(view.getContext());
        adView.setListener(new SelfAdListener() {
            @Override
            public void onAdLoaded() {
                view.onAdReady();
            }

            @Override
            public void onAdClicked() {
                view.onAdClick();
            }
        });
        adView.bindAdData(ad);
        // The previous content is destroyed before its reference is overwritten; a first load has
        // none.
        if (view.adContent != null) {
            view.adContent.destroy();
        }
        view.adContent = new AdContent(adView);
        view.addView(adView);
        // The show event is reported before onAdExpose tells the banner that the ad is on screen.
        EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, AppEnv.bannerType, SDKAgent.EVENT_SHOW, ad);
        view.onAdExpose();
    }
}
