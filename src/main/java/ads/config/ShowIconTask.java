package ads.config;

import com.dordevo.adx.sdk.IconClickListener;

public final class ShowIconTask implements Runnable {
    final int left;
    final int top;
    final int right;
    final int bottom;
    final IconClickListener listener;

    public ShowIconTask(int left, int top, int right, int bottom,
                        IconClickListener listener) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Bounds and listener are passed as captured; with no try/catch, exceptions escape to the
        // runner.
        IconAdManager.getInstance().showIcon(left, top, right, bottom, listener);
    }
}
