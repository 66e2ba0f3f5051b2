package ads.config;

/**
 * The banner's own callback, created with each AdBannerView.
 */
interface AdCallback {
}
