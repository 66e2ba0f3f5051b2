/*
 * Static handlers for the more-apps page, registered with JSBridge under module name "more". Each
 * one receives the hosting WebActivity and the raw argument string, and delegates to it.
 */
package com.dordevo.adx.sdk.activity;

import com.dordevo.adx.sdk.utils.jsbridge.JsModule;

public class MoreModule implements JsModule {
    @Override
    public String getModuleName() {
        return "more";
    }

    public static void exit(WebActivity view, String args) {
        view.finish();
    }

    public static String getMoreDatas(WebActivity view, String args) {
        return view.getMoreDatas().toString();
    }

    public static void gotoMarket(WebActivity view, String args) {
        // args must be a decimal position in the list from the last getMoreDatas call. A
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        view.gotoMarketByMore(Integer.parseInt(args));
    }
}
