/*
 * Drives the video network for the host's zone and turns its callbacks into show events and
 * AdListener calls. init stores the activity, and starts the network only when a zone id is set.
 * show keeps the listener that onStart and onFinish then notify. resume, pause and release pass
 * the activity's lifecycle on to the network.
 */
package ads.config;

import android.app.Activity;
import android.text.TextUtils;

import com.dordevo.adx.sdk.AdListener;
import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.AdBase;

import videonet.VideoNetwork;

/**
 * Video ads from the video network, in the zone the host set (SDKAgent.setUntiyZoneId).
 */
public class VideoAdManager implements VideoNetwork.Listener {
    static final String VIDEO_TYPE = "video";
    private static final VideoAdManager instance = new VideoAdManager();
    private Activity activity;
    private AdListener listener;

    public static VideoAdManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        if (!TextUtils.isEmpty(AppEnv.unityZoneId)) {
            VideoNetwork.initialize(activity, AppEnv.unityZoneId, this);
        }
    }

    public boolean isAvailable() {
        // False with no zone id, so the network is never asked about an empty zone.
        return !TextUtils.isEmpty(AppEnv.unityZoneId) && VideoNetwork.isReady(AppEnv.unityZoneId);
    }

    public void show(AdListener listener) {
        // Kept for the callbacks; a later show replaces it, so only the latest caller hears start
        // and finish.
        this.listener = listener;
        VideoNetwork.show(activity, AppEnv.unityZoneId);
    }

    public void resume() {
        VideoNetwork.resume();
    }

    public void pause() {
        VideoNetwork.pause();
    }

    public void release() {
        VideoNetwork.release();
    }

    private AdBase adBase(String zoneId) {
        AdBase adBase = new AdBase();
        adBase.type = VIDEO_TYPE;
        adBase.name = zoneId;
        return adBase;
    }

    @Override
    public void onReady(String zoneId) {
        Logger.log("video ready in " + zoneId);
    }

    @Override
    public void onStart(String zoneId) {
        // The show event carries no SelfAdData; the listener gets an AdBase of type "video" named
        // after the zone.
        EventReporter.getInstance().report(SDKAgent.PAGE_MAIN, VIDEO_TYPE, SDKAgent.EVENT_SHOW, null);
        if (listener != null) {
            listener.adShown(adBase(zoneId));
        }
    }

    @Override
    public void onFinish(String zoneId) {
        if (listener != null) {
            listener.adClosed(adBase(zoneId));
        }
    }
}
