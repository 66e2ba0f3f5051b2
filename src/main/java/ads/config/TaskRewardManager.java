/*
 * Pays out completed offer tasks to the caller's listener and to the SDK-wide listener.
 */
package ads.config;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.TaskActiveListener;
import com.dordevo.adx.sdk.model.SelfAdData;

/**
 * Pays each completed offer task's coins once.
 */
public class TaskRewardManager {

    public static void reward(TaskActiveListener listener) {
        for (SelfAdData ad : AdManager.get().getAds(AppEnv.AD_TYPE_OFFER)) {
            if (AdManager.get().getTaskState(ad) == AdManager.TASK_DONE) {
                // The state moves to TASK_REWARDED before any listener runs, so a second reward
                // call pays nothing. Two done offers of 50 and 20 coins pay 50, then 20.
                AdManager.get().setTaskState(ad, AdManager.TASK_REWARDED);
                if (listener != null) {
                    listener.onTaskActived(ad.coins);
                }
                // Skipped when it is the same object as the passed listener, so no listener hears
                // a payment twice.
                if (SDKAgent.activeListener != null && SDKAgent.activeListener != listener) {
                    SDKAgent.activeListener.onTaskActived(ad.coins);
                }
            }
        }
    }
}
