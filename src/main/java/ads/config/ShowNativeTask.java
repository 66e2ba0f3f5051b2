/*
 * Runnable that captures a native ad's gravity, x and y offsets and interval, and passes them
 * unchanged to NativeAdManager.showNative. It has no try/catch, so exceptions reach whatever runs
 * it.
 */
package ads.config;

public final class ShowNativeTask implements Runnable {
    final int gravity;
    final int offsetX;
    final int offsetY;
    final int interval;

    public ShowNativeTask(int gravity, int offsetX, int offsetY, int interval) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.interval = interval;
    }

    @Override
    public void run() {
        NativeAdManager.getInstance().showNative(gravity, offsetX, offsetY, interval);
    }
}
