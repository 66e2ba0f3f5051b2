/*
 * AdCallback bound to one AdBannerView; it holds only that view.
 */
package ads.config;

final class CallbackImpl implements AdCallback {
    final AdBannerView view;

    CallbackImpl(AdBannerView view) {
        this.view = view;
    }
}
