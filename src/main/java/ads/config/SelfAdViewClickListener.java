/*
 * Click listener holding its SelfAdView; every click, whatever view it lands on, calls that view's
 * onAdClick.
 */
package ads.config;

import android.view.View;

/**
 * Forwards a click to the banner view, which opens the ad and reports the click.
 */
class SelfAdViewClickListener implements View.OnClickListener {
    final SelfAdView view;

    SelfAdViewClickListener(SelfAdView selfAdView) {
        view = selfAdView;
    }

    @Override
    public void onClick(View v) {
        view.onAdClick();
    }
}
