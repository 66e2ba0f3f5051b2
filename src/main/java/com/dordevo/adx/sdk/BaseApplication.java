/*
 * Runs SDK setup only in the app's main process. onCreate checks the current process name, then
 * calls the onBeforeInit hook, initializes AppEnv, and calls the onSdkInit hook, so a subclass can
 * add work before and after SDK init. Other processes of the app skip all three steps.
 */
package com.dordevo.adx.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

import ads.config.AppEnv;

public class BaseApplication extends Application {

    public void onBeforeInit(Context context) {
    }

    public void onSdkInit(Context context) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess(this)) {
            onBeforeInit(this);
            AppEnv.getInstance().init(this);
            onSdkInit(this);
        }
    }

    /**
     * Looks up the running process whose pid matches this one and compares its name with the
     * package name. If the lookup throws or finds no match, name stays null and the method returns
     * false, so init is skipped.
     */
    private static boolean isMainProcess(Context context) {
        String name = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    name = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name != null && name.equals(context.getPackageName());
    }
}
