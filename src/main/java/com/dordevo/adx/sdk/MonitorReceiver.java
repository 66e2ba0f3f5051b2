/*
 * Forwards every broadcast this receiver gets, together with its context, to
 * ReceiverDispatcher.dispatch, which holds all the handling logic.
 */
package com.dordevo.adx.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ads.config.ReceiverDispatcher;

public class MonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverDispatcher.dispatch(context, intent);
    }
}
