package ads.config;

public final class ShowNativeTask implements Runnable {
    final int left;
    final int top;
    final int right;
    final int bottom;

    public ShowNativeTask(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // No try/catch here, unlike HideNativeTask, so exceptions reach whoever runs this task.
        NativeAdManager.getInstance().showNative(left, top, right, bottom);
    }
}
