/*
 * Lets a SelfAdView tell its owner that the ad loaded or was clicked.
 */
package ads.config;

public interface SelfAdListener {
    void onAdLoaded();

    void onAdClicked();
}
