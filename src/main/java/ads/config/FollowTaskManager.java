/*
 * Answers questions over the offer ads that have a feature, using AdManager's per-ad task state,
 * and moves that state forward when the host reports progress. getSelfAdData is a separate lookup
 * that works for any ad type.
 */
package ads.config;

import android.text.TextUtils;

import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Follow tasks are offers with a feature (the social network to follow on); their progress is the
 * task state AdManager keeps.
 */
public class FollowTaskManager {
    private static final FollowTaskManager instance = new FollowTaskManager();

    public static FollowTaskManager getInstance() {
        return instance;
    }

    /**
     * The first ad of this type for the scene with a cached landscape image, or null.
     */
    public SelfAdData getSelfAdData(String key, String scene) {
        for (SelfAdData ad : AdManager.get().getAds(key)) {
            if (CtrlSelector.matches(ad.condition, key, null, scene) && ad.getLandscapeImage() != null) {
                return ad;
            }
        }
        return null;
    }

    public boolean hasTask() {
        return hasTaskForFeature(null);
    }

    /**
     * An unfinished follow task on this feature (on any feature for null).
     */
    public boolean hasTaskForFeature(String key) {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.AD_TYPE_OFFER)) {
            // An offer without a feature is never a follow task, and a task counts as open while
            // its state is below TASK_DONE.
            if (!TextUtils.isEmpty(ad.feature) && (key == null || key.equals(ad.feature))
                    && AdManager.get().getTaskState(ad) < AdManager.TASK_DONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * The host reports a follow task's progress (AdManager.TASK_STARTED or TASK_DONE); a state
     * never goes back.
     */
    public void click(String key, int status) {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.AD_TYPE_OFFER)) {
            // Updating only when the state is below status keeps it from going back: reporting
            // STARTED after DONE changes nothing. Every offer sharing the feature is updated, and
            // a null key updates none.
            if (key != null && key.equals(ad.feature) && AdManager.get().getTaskState(ad) < status) {
                AdManager.get().setTaskState(ad, status);
            }
        }
    }
}
