package ads.config;

import com.dordevo.adx.sdk.IconClickListener;

public final class ShowIconTask implements Runnable {
    final int gravity;
    final int offsetX;
    final int offsetY;
    final int interval;
    final IconClickListener listener;

    public ShowIconTask(int gravity, int offsetX, int offsetY, int interval,
                        IconClickListener listener) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.interval = interval;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Placement, interval and listener are passed as captured; with no try/catch, exceptions
        // escape to the runner.
        IconAdManager.getInstance().showIcon(gravity, offsetX, offsetY, interval, listener);
    }
}
