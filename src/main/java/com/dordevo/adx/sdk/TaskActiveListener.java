/*
 * Host callback that TaskRewardManager calls with each completed task's coins.
 */
package com.dordevo.adx.sdk;

public interface TaskActiveListener {

    /**
     * A completed task pays its coins; each task pays once.
     */
    void onTaskActived(int coins);

}
