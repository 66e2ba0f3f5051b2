/*
 * Static handlers for the offer wall, registered with JSBridge under module name "offer" by
 * WebActivity. Each one receives the hosting activity and the raw argument string and delegates to
 * it. The getters return JSON text for the page to parse.
 */
package com.dordevo.adx.sdk.activity;

import com.dordevo.adx.sdk.utils.jsbridge.JsModule;

public class OfferModule implements JsModule {
    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(WebActivity view, String args) {
        return view.getOfferDatas().toString();
    }

    public static void gotoFollow(WebActivity view, String args) {
        view.gotoFollow();
    }

    public static void gotoOffer(WebActivity view, String args) {
        view.gotoOffer();
    }

    public static void gotoMarket(WebActivity view, String args) {
        // args is parsed as a decimal position in offerList. A non-numeric string throws
        // NumberFormatException before WebActivity is reached, and an out-of-range value is
        // ignored there.
        view.gotoMarketByOffer(Integer.parseInt(args));
    }

    public static void exit(WebActivity view, String args) {
        view.finish();
    }

    public static void gotoTaskDetial(WebActivity view, String args) {
        view.gotoTaskDetial(Integer.parseInt(args));
    }

    public static String getTaskDetailData(WebActivity view, String args) {
        // Returns "{}" when no task has been chosen since the last resume.
        return view.getTaskDetailData().toString();
    }
}
