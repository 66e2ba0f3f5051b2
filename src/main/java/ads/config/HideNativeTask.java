/*
 * Runnable that hides the native ad through NativeAdManager, logging any Exception it throws.
 */
package ads.config;

public final class HideNativeTask implements Runnable {
    @Override
    public void run() {
        try {
            NativeAdManager.getInstance().hideNative();
        } catch (Exception e) {
            Logger.logError("hideNative error", e);
        }
    }
}
