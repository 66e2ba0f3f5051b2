/*
 * Hosts a WebView that shows either a URL given by the caller or a bundled offer-wall or more-apps
 * page. The page's JavaScript prompt() calls are answered through JSBridge, with OfferModule or
 * MoreModule registered there in onCreate. The page fetches list JSON from getOfferDatas or
 * getMoreDatas, which also refresh offerList or moreList, and later calls carry a position into
 * that same list. Picking a task stores it in currentAd and loads the detail page, which reads it
 * back through getTaskDetailData. onResume reloads the wall page and clears currentAd.
 */
package com.dordevo.adx.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.utils.jsbridge.JSBridge;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.config.AdJumper;
import ads.config.AdManager;
import ads.config.AppEnv;
import ads.config.EventReporter;
import ads.config.HashUtil;
import ads.config.Logger;
import ads.config.PathUtil;
import ads.config.ResUtil;

public class WebActivity extends Activity {
    /**
     * Intent extra keys. A non-empty AD_URL wins and is loaded as is. Otherwise AD_TYPE picks the
     * bundled page, and AD_TASK_TYPE filters the offer list.
     */
    public static final String AD_URL = "ad_url";
    public static final String AD_TASK_TYPE = "ad_task_type";
    public static final String AD_TYPE = "ad_type";

    private WebView webView;
    private String adUrl;
    private String adType;
    /**
     * The task chosen by gotoTaskDetial. getTaskDetailData and gotoFollow do nothing with it when
     * null. It is cleared on every onResume where adType is set.
     */
    private SelfAdData currentAd;

    /**
     * Raw lists kept from the last getOfferDatas or getMoreDatas call, so indexes sent back by the
     * page address the same entries as the JSON it rendered. Both are null until that call runs.
     */
    private List offerList;
    private List moreList;

    private String buildLocalUrl(String url) {
        return "file:///" + AppEnv.htmlDir + File.separator + url;
    }

    /**
     * Refreshes moreList from AdManager and turns it into page JSON: three localized labels plus a
     * "list" array in moreList order. Array position i is therefore the index later passed to
     * gotoMarketByMore.
     */
    public JSONObject getMoreDatas() {
        moreList = AdManager.get().getMoreList();
        String more_classic_apps = getString(ResUtil.getStringId("dordevo_more_classic_apps"));
        String play_now = getString(ResUtil.getStringId("dordevo_play_now"));
        String offer_tip_free = getString(ResUtil.getStringId("dordevo_offer_tip_free"));
        JSONObject object = new JSONObject();
        try {
            object.putOpt("moreTitle", more_classic_apps);
            object.putOpt("installTitle", play_now);
            object.putOpt("moreTipFree", offer_tip_free);
            JSONArray array = new JSONArray();
            for (SelfAdData adData : (List<SelfAdData>) moreList) {
                JSONObject json = new JSONObject();
                try {
                    // A cached icon is served from local storage under the hash of its last path
                    // segment. For example, ".../img/a.png" hashes "a.png". A URL without "/"
                    // hashes the whole string, because lastIndexOf gives -1 and substring then
                    // starts at 0.
                    if (AppEnv.getImageLoader().isCached(adData.iconurl)) {
                        String iconName = adData.iconurl.substring(adData.iconurl.lastIndexOf("/") == -1 ? 0 : adData.iconurl.lastIndexOf("/") + 1);
                        json.putOpt("icon", "file://" + AppEnv.iconDir + HashUtil.hash(iconName));
                    } else
                        json.putOpt("icon", adData.iconurl);
                    // putOpt skips null values, so a missing title or description is left out of
                    // the item rather than written as null.
                    json.putOpt("exchange", PathUtil.exchangeRate);
                    json.putOpt("coins", adData.coins);
                    json.putOpt("title", adData.title);
                    json.putOpt("sdesc", adData.sdesc);
                    json.putOpt("ldesc", adData.ldesc);
                    json.putOpt("pkgname", adData.pkgname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(json);
            }
            object.putOpt("list", array);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object;
    }

    /**
     * Same shape as getMoreDatas, but the list is filtered by the task type extra and each item
     * carries tasktype instead of ldesc. offerList is replaced on every call, so positions from an
     * earlier call may now address other entries.
     */
    public JSONObject getOfferDatas() {
        // A missing task type extra defaults to all tasks.
        int taskType = getIntent().getIntExtra(AD_TASK_TYPE, SDKAgent.TASK_ALL);
        offerList = AdManager.get().getOfferList(taskType);
        String offer_tip = getString(ResUtil.getStringId("dordevo_offer_tip"));
        String offer_tip_free = getString(ResUtil.getStringId("dordevo_offer_tip_free"));
        String offer_tip_earn = getString(ResUtil.getStringId("dordevo_offer_tip_earn"));
        String offer_complete_action = getString(ResUtil.getStringId("dordevo_offer_complete_action"));
        JSONObject object = new JSONObject();
        try {
            object.putOpt("offerCoins", AppEnv.offerCoins);
            object.putOpt("offerTip", offer_tip);
            object.putOpt("offerTipFree", offer_tip_free);
            object.putOpt("offerTipEarn", offer_tip_earn);
            object.putOpt("offerTipComplete", offer_complete_action);
            JSONArray array = new JSONArray();
            for (SelfAdData adData : (List<SelfAdData>) offerList) {
                JSONObject json = new JSONObject();
                try {
                    if (AppEnv.getImageLoader().isCached(adData.iconurl)) {
                        String iconName = adData.iconurl.substring(adData.iconurl.lastIndexOf("/") == -1 ? 0 : adData.iconurl.lastIndexOf("/") + 1);
                        json.putOpt("icon", "file:///" + AppEnv.iconDir + HashUtil.hash(iconName));
                    } else
                        json.putOpt("icon", adData.iconurl);
                    json.putOpt("exchange", PathUtil.exchangeRate);
                    json.putOpt("coins", adData.coins);
                    json.putOpt("title", adData.title);
                    json.putOpt("sdesc", adData.sdesc);
                    json.putOpt("pkgname", adData.pkgname);
                    json.putOpt("tasktype", adData.tasktype);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Appended even after a JSON failure, to keep index alignment with offerList.
                array.put(json);
            }
            object.putOpt("list", array);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object;
    }

    /**
     * Returns an empty object when no task is selected, for example after onResume cleared
     * currentAd. Otherwise it returns the chosen task's icon, coins, title and both descriptions,
     * together with the global coin values.
     */
    public JSONObject getTaskDetailData() {
        JSONObject object = new JSONObject();
        try {
            if (currentAd != null) {
                String offer_tip_earn = getString(ResUtil.getStringId("dordevo_offer_tip_earn"));
                object.putOpt("offerCoins", AppEnv.offerCoins);
                object.putOpt("offerTipEarn", offer_tip_earn);
                if (AppEnv.getImageLoader().isCached(currentAd.iconurl)) {
                    String iconName = currentAd.iconurl.substring(currentAd.iconurl.lastIndexOf("/") == -1 ? 0 : currentAd.iconurl.lastIndexOf("/") + 1);
                    object.putOpt("icon", "file://" + AppEnv.iconDir + HashUtil.hash(iconName));
                } else
                    object.putOpt("icon", currentAd.iconurl);
                object.putOpt("exchange", PathUtil.exchangeRate);
                object.putOpt("coins", currentAd.coins);
                object.putOpt("ldesc", currentAd.ldesc);
                object.putOpt("sdesc", currentAd.sdesc);
                object.putOpt("title", currentAd.title);
            }
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object;
    }

    /**
     * Reports a click on the selected task, passes it to AdManager.updateAdState, drops it from
     * offerList, then jumps using its feature, social id and coins. The removal shifts later
     * entries down by one, so indexes held by the page are stale until getOfferDatas runs again.
     */
    public void gotoFollow() {
        if (currentAd != null) {
            currentAd.res = currentAd.icon;
            EventReporter.getInstance().report(null, AppEnv.AD_TYPE_OFFER, "click", currentAd);
            AdManager.get().updateAdState(currentAd);
            if (offerList != null && offerList.size() > 0)
                offerList.remove(currentAd);
            AdJumper.jumpFeature(this, currentAd.feature, currentAd.socialid, currentAd.coins);
        }
    }

    /**
     * index is a position in moreList from the last getMoreDatas call; an index equal to or above
     * the size is ignored. res is set from icon before the click report is sent.
     */
    public void gotoMarketByMore(int index) {
        if (moreList != null && moreList.size() > index) {
            SelfAdData selfAdData = (SelfAdData) moreList.get(index);
            selfAdData.res = selfAdData.icon;
            EventReporter.getInstance().report(null, AppEnv.AD_TYPE_MORE, "click", selfAdData);
            AdJumper.openMarket(WebActivity.this, selfAdData, AppEnv.AD_TYPE_MORE);
        }
    }

    /**
     * Counterpart of gotoMarketByMore for the offer wall: it reads offerList and reports under the
     * offer ad type.
     */
    public void gotoMarketByOffer(int index) {
        if (offerList != null && offerList.size() > index) {
            SelfAdData selfAdData = (SelfAdData) offerList.get(index);
            selfAdData.res = selfAdData.icon;
            EventReporter.getInstance().report(null, AppEnv.AD_TYPE_OFFER, "click", selfAdData);
            AdJumper.openMarket(WebActivity.this, selfAdData, AppEnv.AD_TYPE_OFFER);
        }
    }

    public void gotoOffer() {
        webView.loadUrl(buildLocalUrl("offerwall.htm"));
    }

    /**
     * Selects a task by its offerList position, reports a show for it and loads the detail page,
     * whose data then comes from getTaskDetailData. An index at or past the list size leaves
     * currentAd unchanged.
     */
    public void gotoTaskDetial(int index) {
        if (offerList != null && offerList.size() > index) {
            currentAd = (SelfAdData) offerList.get(index);
            currentAd.res = currentAd.icon;
            EventReporter.getInstance().report(null, AppEnv.AD_TYPE_OFFER, "show", currentAd);
            webView.loadUrl(buildLocalUrl("taskdetail.htm"));
        }
    }

    /**
     * Sets up the WebView and the bridge but loads no bundled page here. onResume runs after
     * onCreate and loads it, so the module is already registered before the page can call it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("dordevo_web_activity"));
        webView = (WebView) findViewById(ResUtil.getId("webView"));
        // Scripts and DOM storage must be enabled for the bundled pages and the prompt-based
        // bridge to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // prompt() is the bridge channel. The message goes to JSBridge.callJava with this
                // activity, and its string result is returned to the script. Returning true stops
                // WebView from showing a dialog.
                result.confirm(JSBridge.callJava(WebActivity.this, message));
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // With a URL extra the activity only shows that page. adType stays null, no module is
        // registered, and onResume leaves the page alone.
        adUrl = getIntent().getStringExtra(AD_URL);
        if (!TextUtils.isEmpty(adUrl))
            webView.loadUrl(adUrl);
        else {
            adType = getIntent().getStringExtra(AD_TYPE);
            // A missing or empty type falls back to the offer wall.
            if (TextUtils.isEmpty(adType))
                adType = "offer";
            // Each branch reports a wall show, then sets the bridge protocol name and registers
            // the matching module. Any other type registers nothing, and onResume then loads no
            // page.
            switch (adType) {
                case "offer":
                    EventReporter.getInstance().report(null, AppEnv.AD_TYPE_OFFER, "show", null);
                    JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
                    break;
                case "more":
                    EventReporter.getInstance().report(null, AppEnv.AD_TYPE_MORE, "show", null);
                    JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
                    break;
            }
        }
    }

    /**
     * Loads the wall page on every resume, so returning from the market or a follow jump refreshes
     * the list and leaves the detail view. currentAd is cleared so stale detail data is not
     * served.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adType != null) {
            switch (adType) {
                case "offer":
                    webView.loadUrl(buildLocalUrl("offerwall.htm"));
                    break;
                case "more":
                    webView.loadUrl(buildLocalUrl("morewall.htm"));
                    break;
            }
            currentAd = null;
        }
    }
}
