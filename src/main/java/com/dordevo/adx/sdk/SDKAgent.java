/*
 * Static facade over the ad subsystems. The host app forwards its activity lifecycle to onCreate,
 * onResume, onPause and onDestroy, and calls the has, show and hide methods. Most show methods
 * check AppEnv.isAdDisabled and an availability test before delegating to a manager singleton.
 * Shared static state is the current activity, an activity watcher started in onResume and stopped
 * in onPause, and a switch-in flag that makes the next onResume request a "switchin" interstitial.
 * UI work is posted with runOnUiThread, and most entry points catch and log exceptions so they do
 * not reach the host app.
 */
package com.dordevo.adx.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dordevo.adx.sdk.model.SelfAdData;

import ads.config.ActivityWatcher;
import ads.config.AdConfig;
import ads.config.AppEnv;
import ads.config.CacheDataTask;
import ads.config.CtrlSelector;
import ads.config.DefaultAdCallback;
import ads.config.FollowTaskManager;
import ads.config.GeoManager;
import ads.config.HideBannerTask;
import ads.config.HideIconTask;
import ads.config.HideNativeTask;
import ads.config.IconAdManager;
import ads.config.InterstitialGiftManager;
import ads.config.InterstitialManager;
import ads.config.LifecycleTracker;
import ads.config.Logger;
import ads.config.MoreAppsManager;
import ads.config.NativeAdManager;
import ads.config.OfferManager;
import ads.config.PackageConfig;
import ads.config.PathUtil;
import ads.config.PushIndexDelayTask;
import ads.config.PushManager;
import ads.config.Prefs;
import ads.config.SelfAdHolder;
import ads.config.ShowBannerAtPositionTask;
import ads.config.ShowBannerTask;
import ads.config.ShowExitTask;
import ads.config.ShowIconTask;
import ads.config.ShowNativeTask;
import ads.config.TaskRewardManager;
import ads.config.VideoAdManager;

public class SDKAgent {

    public static final int SHOW_NONE = 0;
    public static final int SHOW_BEFORE = 1;
    public static final int SHOW_AFTER = 2;

    /**
     * Task filter values for showOffer's showType; the one-argument showOffer passes TASK_ALL.
     */
    public static final int TASK_ALL = 0;
    public static final int TASK_INSTALL = 1;
    public static final int TASK_FOLLOW = 2;

    /**
     * Set through setSwitchInPending and cleared by onCreate and by onResume once it requests the
     * switch-in interstitial. It only has an effect while PathUtil.homeShowInterstitial is true.
     */
    private static boolean switchInPending = false;

    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_INSTALL = "install";

    /**
     * Scene names passed as the page or scene argument of the has and show methods; onResume uses
     * PAGE_SWITCHIN.
     */
    public static final String PAGE_MAIN = "main";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_APPOUT = "appout";

    /**
     * Holds the latest activity given to onCreate or onResume; getCurrentActivity returns it.
     */
    private static Activity currentActivity;
    /**
     * A new watcher is built on each onResume and stopped in onPause. If onPause runs before any
     * onResume, the null watcher throws and the exception is only logged.
     */
    private static ActivityWatcher activityWatcher;

    /**
     * Public and also writable through setTaskActivedListener.
     */
    public static TaskActiveListener activeListener;

    /**
     * Starts a new plain thread running CacheDataTask on every onCreate call.
     */
    private static void startBackgroundTask() {
        new Thread(new CacheDataTask()).start();
    }

    /**
     * Posts PushIndexDelayTask to the UI thread; when the caller is already on that thread,
     * runOnUiThread runs it at once.
     */
    private static void runOnUiInit(Activity activity) {
        activity.runOnUiThread(new PushIndexDelayTask());
    }

    /**
     * Each init helper catches its own exception, so one format failing to initialize is logged
     * and does not stop the later formats in onCreate.
     */
    private static void initVideo(Activity activity) {
        try {
            VideoAdManager.getInstance().init(activity);
        } catch (Exception e) {
            Logger.logError("initVideo error!", e);
        }
    }

    private static void initNative(Activity activity) {
        try {
            NativeAdManager.getInstance().init(activity);
        } catch (Exception e) {
            Logger.logError("initNative error", e);
        }
    }

    private static void initIcon(Activity activity) {
        try {
            IconAdManager.getInstance().init(activity);
        } catch (Exception e) {
            Logger.logError("initIcon error", e);
        }
    }

    public static Application getApplication() {
        return AppEnv.getInstance().getApplication();
    }

    /**
     * Steps run in order: lifecycle tracking, the background cache thread, recording the activity,
     * clearing any pending switch-in, the UI task, then video, native and icon init. The finally
     * block stores the start time even when an earlier step throws.
     */
    public static void onCreate(Activity activity) {
        try {
            LifecycleTracker.onCreate(activity);

            startBackgroundTask();
            currentActivity = activity;
            switchInPending = false;
            runOnUiInit(activity);

            initVideo(activity);
            initNative(activity);
            initIcon(activity);
        } catch (Exception e) {
            Logger.logError("onCreate error!", e);
        } finally {
            Prefs.getInstance().setLastAppStartTime(System.currentTimeMillis());
        }
    }

    public static void onResume(Activity activity) {
        // Set before the try, so getCurrentActivity returns this activity even if a later step
        // fails.
        currentActivity = activity;
        try {
            LifecycleTracker.onResume(activity);

            VideoAdManager.getInstance().resume();

            // The listener is set before start, and each resume gets a fresh watcher because
            // onPause stopped the previous one.
            activityWatcher = new ActivityWatcher(currentActivity);
            activityWatcher.setListener(new DefaultAdCallback());
            activityWatcher.start();
            // Requests the switch-in interstitial with force false and delay 0 only when home
            // interstitials are enabled and a switch-in is pending, then clears the flag so it
            // fires once. For example, setSwitchInPending(true) followed by two onResume calls
            // shows at most one interstitial.
            if (PathUtil.homeShowInterstitial && switchInPending) {
                showInterstitial(currentActivity, false, 0, PAGE_SWITCHIN, null);
                switchInPending = false;
            }

            LifecycleTracker.resume();
        } catch (Exception e) {
            Logger.logError("onResume error!", e);
        }
    }

    /**
     * Clears the watcher's listener before stopping it, so no DefaultAdCallback is attached after
     * pause.
     */
    public static void onPause(Activity activity) {
        try {
            LifecycleTracker.onPause(activity);

            VideoAdManager.getInstance().pause();
            activityWatcher.setListener(null);
            activityWatcher.stop();
        } catch (Exception e) {
            Logger.logError("onPause error!", e);
        }
    }

    /**
     * Returns the value it just stored, which is always its argument.
     */
    public static boolean setSwitchInPending(boolean pending) {
        switchInPending = pending;
        return switchInPending;
    }

    /**
     * The context argument is not used; only the tracker and the video manager are released.
     */
    public static void onDestroy(Context context) {
        try {
            LifecycleTracker.release();

            VideoAdManager.getInstance().release();
        } catch (Exception e) {
            Logger.logError("onDestroy error!", e);
        }
    }

    public static void setTaskActivedListener(TaskActiveListener activeListener) {
        SDKAgent.activeListener = activeListener;
    }

    /**
     * This setter and those below only write static fields in PathUtil, AppEnv or PackageConfig.
     * Nothing here checks the values.
     */
    public static void setUmengGameAnalytics(boolean umengGameAnalytics) {
        PathUtil.umengGameAnalytics = umengGameAnalytics;
    }

    public static void setUmengAppStartAnalytics(boolean umengAppStartAnalytics) {
        PathUtil.umengAppStartAnalytics = umengAppStartAnalytics;
    }

    public static void setUmengAnalytics(boolean umengAnalytics) {
        PathUtil.umengAnalytics = umengAnalytics;
    }

    public static void setFacebookAnalytics(boolean facebookAnalytics) {
        PathUtil.facebookAnalytics = facebookAnalytics;
    }

    public static void setCoinCurrency(int coinCurrency) {
        PathUtil.coinCurrency = coinCurrency;
    }

    public static void setCoinUnit(String coinUnit) {
        AppEnv.coinUnit = coinUnit;
    }

    public static void setUntiyZoneId(String untiyZoneId) {
        AppEnv.unityZoneId = untiyZoneId;
    }

    public static void setScreenDirection(int screenDirection) {
        PathUtil.screenDirection = screenDirection;
    }

    public static void setPackageName(String packageName) {
        PackageConfig.packageName = packageName;
    }

    public static void setFacebookTestId(String facebookTestId) {
        PathUtil.facebookTestId = facebookTestId;
    }

    /**
     * Turns Logger output on or off, including the error logs from the catch blocks in this class.
     */
    public static void setDebug(boolean debug) {
        Logger.setEnabled(debug);
    }

    /**
     * Read by onResume to decide whether a pending switch-in shows an interstitial.
     */
    public static void setHomeShowInterstitial(boolean homeShowInterstitial) {
        PathUtil.homeShowInterstitial = homeShowInterstitial;
    }

    public static void setLevel(int level) {
        PathUtil.level = level;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static String getGeo() {
        return GeoManager.getGeo();
    }

    public static String getAreaCode() {
        return GeoManager.getAreaCode();
    }

    /**
     * The has methods below are the same checks that the matching show methods repeat before
     * delegating.
     */
    public static boolean hasIcon() {
        return IconAdManager.getInstance().isAvailable();
    }

    public static boolean hasFollowTask() {
        return FollowTaskManager.getInstance().hasTask();
    }

    public static boolean hasNative() {
        return NativeAdManager.getInstance().isAvailable();
    }

    public static boolean hasMore() {
        return MoreAppsManager.getInstance().isEnabled();
    }

    public static boolean hasVideo() {
        return VideoAdManager.getInstance().isAvailable();
    }

    public static boolean hasOffer() {
        return OfferManager.getInstance().isAvailable();
    }

    /**
     * Availability is per scene, so hasInterstitial(PAGE_EXIT) and hasInterstitial(PAGE_MAIN) can
     * differ.
     */
    public static boolean hasInterstitial(String page) {
        return InterstitialManager.getInstance().hasAd(page);
    }

    public static boolean hasInterstitialGift(String page) {
        return InterstitialGiftManager.hasAd(page);
    }

    public static void exeActiveTaskReward(TaskActiveListener listener) {
        TaskRewardManager.reward(listener);
    }

    /**
     * Banner shows check only the disabled flag and leave availability to the posted task. The
     * hide methods below check nothing, so hiding still runs while ads are disabled.
     */
    public static void showBanner(Activity activity) {
        if (AppEnv.isAdDisabled()) {
            return;
        }
        activity.runOnUiThread(new ShowBannerTask(activity));
    }

    public static void showBanner(Activity activity, int rule) {
        if (AppEnv.isAdDisabled()) {
            return;
        }
        activity.runOnUiThread(new ShowBannerAtPositionTask(activity, rule));
    }

    public static void hideBanner(Activity activity) {
        activity.runOnUiThread(new HideBannerTask(activity));
    }

    /**
     * When ads are disabled, this returns without posting the task, so exitListener is never
     * handed to it.
     */
    public static void showExit(Activity activity, ExitListener exitListener) {
        if (AppEnv.isAdDisabled()) {
            return;
        }
        activity.runOnUiThread(new ShowExitTask(activity, exitListener));
    }

    /**
     * Availability is checked on the calling thread before posting. Only exceptions thrown while
     * checking or posting are caught here, because the task itself runs later on the UI thread.
     */
    public static void showIcon(Activity activity, int gravity, int offsetX, int offsetY, int interval, IconClickListener listener) {
        try {
            if (AppEnv.isAdDisabled() || !hasIcon()) {
                return;
            }
            activity.runOnUiThread(new ShowIconTask(gravity, offsetX, offsetY, interval, listener));
        } catch (Exception e) {
            Logger.logError("showIcon error", e);
        }
    }

    public static void iconClick() {
        try {
            // Calls click with a null argument.
            IconAdManager.getInstance().click(null);
        } catch (Exception e) {
            Logger.logError("iconClick error", e);
        }
    }

    public static void hideIcon(Activity activity) {
        activity.runOnUiThread(new HideIconTask());
    }

    /**
     * Always returns a new holder wrapping whatever getSelfAdData gives for AppEnv.nativeAdKey and
     * the scene, so the return value itself is never null.
     */
    public static SelfAdHolder getNativeAdData(String scene) {
        SelfAdData data = FollowTaskManager.getInstance().getSelfAdData(AppEnv.nativeAdKey, scene);
        SelfAdHolder holder = new SelfAdHolder();
        holder.setAdData(data);
        return holder;
    }

    public static SelfAdHolder getNativeAdData() {
        // Same lookup with a null scene.
        return getNativeAdData(null);
    }

    public static void clickFollowTaskForFeature(String key, int status) {
        FollowTaskManager.getInstance().click(key, status);
    }

    public static boolean hasFollowTaskForFeature(String key) {
        return FollowTaskManager.getInstance().hasTaskForFeature(key);
    }

    public static void showNative(Activity activity, int gravity, int offsetX, int offsetY, int interval) {
        try {
            if (AppEnv.isAdDisabled() || !hasNative()) {
                return;
            }
            activity.runOnUiThread(new ShowNativeTask(gravity, offsetX, offsetY, interval));
        } catch (Exception e) {
            Logger.logError("showNative error", e);
        }
    }

    public static void hideNative(Activity activity) {
        activity.runOnUiThread(new HideNativeTask());
    }

    public static void showMore(Activity activity) {
        try {
            if (AppEnv.isAdDisabled() || !hasMore()) {
                return;
            }
            MoreAppsManager.getInstance().show(activity);
        } catch (Exception e) {
            Logger.logError("showMore error", e);
        }
    }

    /**
     * The activity is not passed on; the video manager gets only the listener. When ads are
     * disabled or no video is available, the method returns without calling the listener at all.
     */
    public static void showVideo(Activity activity, AdListener listener) {
        try {
            if (AppEnv.isAdDisabled() || !hasVideo()) {
                return;
            }

            VideoAdManager.getInstance().show(listener);
        } catch (Exception e) {
            Logger.logError("showVideo error! with adListener", e);
        }
    }

    /**
     * Push has no availability check here, only the disabled flag.
     */
    public static void showPush(Context context) {
        try {
            if (AppEnv.isAdDisabled()) {
                return;
            }
            PushManager.getInstance().show(context);
        } catch (Exception e) {
            Logger.logError("showPush error", e);
        }
    }

    /**
     * Behaves like showOffer(context, TASK_ALL).
     */
    public static void showOffer(Context context) {
        try {
            if (AppEnv.isAdDisabled() || !hasOffer()) {
                return;
            }
            OfferManager.getInstance().show(context, TASK_ALL);
        } catch (Exception e) {
            Logger.logError("showOffer error", e);
        }
    }

    public static void showOffer(Context context, int showType) {
        try {
            if (AppEnv.isAdDisabled() || !hasOffer()) {
                return;
            }
            OfferManager.getInstance().show(context, showType);
        } catch (Exception e) {
            Logger.logError("showOffer error", e);
        }
    }

    /**
     * Forwards with a null listener to the three-argument overload.
     */
    public static void showInterstitial(Activity activity, String scene) {
        showInterstitial(activity, scene, null);
    }

    /**
     * When ads are disabled or the scene has no ad, this returns silently and the listener
     * receives no callback.
     */
    public static void showInterstitial(Activity activity, String scene, final AdListener listener) {
        try {
            if (AppEnv.isAdDisabled() || !hasInterstitial(scene)) {
                return;
            }

            InterstitialManager.getInstance().show(activity, scene, listener);
        } catch (Exception e) {
            Logger.logError("showInterstitial error! with adListener", e);
        }
    }

    /**
     * Forwards with a null listener. The guard below uses the static hasAd, while the show call
     * goes through getInstance().
     */
    public static void showInterstitialGift(Activity activity, String scene) {
        showInterstitialGift(activity, scene, null);
    }

    public static void showInterstitialGift(Activity activity, String scene, final AdListener listener) {
        try {
            if (AppEnv.isAdDisabled() || !hasInterstitialGift(scene)) {
                return;
            }

            InterstitialGiftManager.getInstance().show(activity, scene, listener);
        } catch (Exception e) {
            Logger.logError("showInterstitial error! with adListener", e);
        }
    }

    /**
     * Variant that also forwards force and delay to the manager; onResume calls it with false and
     * 0 for PAGE_SWITCHIN.
     */
    public static void showInterstitial(Activity activity, boolean force, int delay, String scene, final AdListener listener) {
        try {
            if (AppEnv.isAdDisabled() || !hasInterstitial(scene)) {
                return;
            }

            InterstitialManager.getInstance().show(activity, force, delay, scene, listener);
        } catch (Exception e) {
            Logger.logError("showInterstitial error! with adListener", e);
        }
    }

    /**
     * Uses the same guard as the other interstitial methods but delegates to showSelf.
     */
    public static void showSelfInterstitial(Activity activity, String scene, final AdListener adListener) {
        try {
            if (AppEnv.isAdDisabled() || !hasInterstitial(scene)) {
                return;
            }

            InterstitialManager.getInstance().showSelf(activity, scene, adListener);
        } catch (Exception e) {
            Logger.logError("showSelfInterstitial error! with adListener", e);
        }
    }

    public static int getCoinCurrency() {
        return PathUtil.coinCurrency;
    }

    /**
     * Returns CtrlSelector.check applied to AdConfig's ctrl list.
     */
    public static boolean getCheckCtrl() {
        return CtrlSelector.check(AdConfig.getInstance().getCtrlList());
    }

    /**
     * Returns the AdConfig app value stored under key.
     */
    public static String getOnlineParam(String key) {
        return AdConfig.getInstance().getAppValue(key);
    }

    public static void updateGeo() {
        try {
            GeoManager.update();
        } catch (Exception e) {
            Logger.logError("updateGeo error", e);
        }
    }

    /**
     * Notifies the lifecycle tracker, then kills this process at once. Nothing after killProcess
     * runs, so any last work must happen in onExit or before this call.
     */
    public static void exit(Context context) {
        LifecycleTracker.onExit(context);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
