/*
 * Switch callback that sets the SDK's switch-in pending flag only while AdManager is not locked.
 */
package ads.config;

import com.dordevo.adx.sdk.SDKAgent;

public final class DefaultAdCallback implements SwitchCallback {
    @Override
    public void onSwitch() {
        if (!AdManager.get().isLocked()) {
            SDKAgent.setSwitchInPending(true);
        }
    }
}
