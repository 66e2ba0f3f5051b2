/*
 * Events an interstitial reports to its owner: shown, clicked and closed.
 */
package ads.config;

public interface InterstitialListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
