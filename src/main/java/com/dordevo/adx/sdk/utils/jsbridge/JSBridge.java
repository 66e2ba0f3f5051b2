/*
 * Routes a page's prompt message to a static method of a registered module by reflection.
 * setProtocol and registerModule configure the single shared instance, which callJava then reads;
 * modules are keyed by the name each instance reports.
 */
package com.dordevo.adx.sdk.utils.jsbridge;

import android.app.Activity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import ads.config.Logger;

/**
 * Lets a page call a registered module's static (activity, String) method. The page sends
 * "protocol://module/method?args" (through prompt()) and gets the method's String back, or "" for
 * none.
 */
public class JSBridge {
    private static final JSBridge config = new JSBridge();
    private String protocol;
    private final Map<String, Class> modules = new HashMap<>();

    public static JSBridge getConfig() {
        return config;
    }

    public JSBridge setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public JSBridge registerModule(Class<? extends JsModule>... classes) {
        for (Class<? extends JsModule> cls : classes) {
            try {
                // Each class is instantiated once just to read its name, so it needs a public
                // no-argument constructor. A failure is logged and that class skipped, and a
                // repeated name replaces the earlier class.
                modules.put(cls.newInstance().getModuleName(), cls);
            } catch (Exception e) {
                Logger.logError("register module error", e);
            }
        }
        return this;
    }

    /**
     * Null when the message is not a call of this protocol to a registered module's method.
     */
    public static String callJava(Activity activity, String message) {
        String prefix = config.protocol + "://";
        if (message == null || !message.startsWith(prefix)) {
            return null;
        }
        String call = message.substring(prefix.length());
        int slash = call.indexOf('/');
        int query = call.indexOf('?');
        String args = query == -1 ? "" : call.substring(query + 1);
        Class cls = slash == -1 ? null : config.modules.get(call.substring(0, slash));
        if (cls == null) {
            return null;
        }
        try {
            // getMethod matches exact parameter types, so the method's first parameter must be the
            // activity's runtime class. The method must also be static, because invoke gets no
            // target.
            Method method = cls.getMethod(call.substring(slash + 1, query == -1 ? call.length() : query),
                    activity.getClass(), String.class);
            Object result = method.invoke(null, activity, args);
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            Logger.logError("js call " + call + " error", e);
            return null;
        }
    }
}
