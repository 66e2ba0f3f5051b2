/*
 * Runnable that hides the icon ad through IconAdManager, logging any Exception it throws.
 */
package ads.config;

public final class HideIconTask implements Runnable {
    @Override
    public void run() {
        try {
            IconAdManager.getInstance().hideIcon();
        } catch (Exception e) {
            Logger.logError("hideIcon error", e);
        }
    }
}
