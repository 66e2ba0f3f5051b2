/*
 * Polls every 100 ms until PathUtil.initDone is set. It then refreshes AdManager and has the
 * native and banner managers cache data, in that order, logging any Exception.
 */
package ads.config;

public final class CacheDataTask implements Runnable {

    @Override
    public void run() {
        try {
            // Wait until initialization has finished
            while (!PathUtil.initDone) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The interrupt is only logged and the loop goes on, so the wait ends only
                    // when initDone becomes true.
                    Logger.logError(e);
                }
            }
            AdManager.get().refresh();
            NativeAdManager.getInstance().cacheData();
            BannerAdManager.getInstance().cacheData();
        } catch (Exception e) {
            Logger.logError("cacheData error!", e);
        }
    }
}
