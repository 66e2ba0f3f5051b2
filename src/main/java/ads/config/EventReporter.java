/*
 * Builds an event payload and posts it asynchronously; LifecycleTracker also uses content() to
 * send the exit event itself. A StatisticsInfo carries device and app fields plus a list of
 * EventInfo entries. toJson turns that object into JSON by reflecting over its public fields.
 */
package ads.config;

import android.app.Application;
import android.os.Build;

import com.dordevo.adx.sdk.model.EventInfo;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.StatisticsInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sends each ad event to the ad server as a StatisticsInfo JSON carrying one EventInfo.
 */
public class EventReporter {
    static final String SDK_VERSION = "1.0";
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    /**
     * Logs the event locally first, then posts. Responses are ignored and failures only logged, so
     * callers never learn whether the event arrived.
     */
    public void report(String page, String adType, String event, SelfAdData ad) {
        Logger.logEvent(page, adType, event);
        HttpApi.postAsync(AppEnv.getInstance().getServerUrl() + "/event", content(page, adType, event, ad), new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
            }

            @Override
            public void onFailure(HttpRequest request, IOException exception) {
                Logger.logError("event report error", exception);
            }
        });
    }

    /**
     * ad may be null, as for session events, in which case obj and res stay unset. The time is the
     * current wall clock in ms, as a string.
     */
    String content(String page, String adType, String event, SelfAdData ad) {
        EventInfo info = new EventInfo();
        info.setAdtype(adType);
        info.setPage(page);
        info.setEvent(event);
        info.setSrc("self");
        info.setT(String.valueOf(System.currentTimeMillis()));
        if (ad != null) {
            info.setObj(ad.name);
            info.setRes(ad.res);
        }
        Application app = AppEnv.getInstance().getApplication();
        StatisticsInfo statistics = new StatisticsInfo();
        statistics.host = app.getPackageName();
        statistics.dpi = String.valueOf(app.getResources().getDisplayMetrics().densityDpi);
        statistics.lang = Locale.getDefault().getLanguage();
        statistics.tzone = TimeZone.getDefault().getID();
        statistics.model = Build.MODEL;
        statistics.osv = Build.VERSION.RELEASE;
        statistics.appv = String.valueOf(AppUtil.getVersionCode());
        statistics.sdkv = SDK_VERSION;
        statistics.ver = AdConfig.getInstance().version;
        statistics.reg = GeoManager.getAreaCode();
        // Each payload carries exactly one event.
        statistics.infos.add(info);
        return toJson(statistics).toString();
    }

    /**
     * Recursive: a List becomes a JSONArray element by element, and StatisticsInfo or EventInfo
     * becomes a JSONObject from its public fields. getFields includes inherited public fields. Any
     * other value is returned as is for JSONObject to store.
     */
    private static Object toJson(Object value) {
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (!(value instanceof StatisticsInfo || value instanceof EventInfo)) {
            return value;
        }
        JSONObject json = new JSONObject();
        try {
            for (Field field : value.getClass().getFields()) {
                // putOpt skips null values, so unset fields are left out of the JSON instead of
                // being written as null.
                json.putOpt(field.getName(), toJson(field.get(value)));
            }
        } catch (Exception e) {
            Logger.logError("event json error", e);
        }
        return json;
    }
}
