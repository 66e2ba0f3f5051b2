/*
 * Polls PathUtil.indexReady every 100 ms for about two seconds at most. It then stores -1 as
 * last_push_index and logs any Exception.
 */
package ads.config;

public final class PushIndexDelayTask implements Runnable {

    @Override
    public void run() {
        try {
            // Wait at most about two seconds for the index to become ready
            long startTime = System.currentTimeMillis();
            while (!PathUtil.indexReady) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.logError(e);
                }
                // The elapsed time is checked only after each sleep, so the wait can run slightly
                // past 2000 ms.
                if (System.currentTimeMillis() - startTime > 2000) {
                    break;
                }
            }
            // Written whether the index became ready or the wait timed out.
            Prefs.getInstance().putInt("last_push_index", -1);
        } catch (Exception e) {
            Logger.logError("delay error!", e);
        }
    }
}
