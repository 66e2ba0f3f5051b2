/*
 * Self-ad store filled by refresh from the server's /selfads endpoint. Each top-level key of the
 * response is an ad type holding an array of ads, each ad's images are prefetched, and the
 * finished map replaces the old one in a single assignment. getAds hands out copies, getAd rotates
 * through a type's matching ads with a per-type cursor, and offer lists filter on task states kept
 * in Prefs.
 */
package ads.config;

import android.text.TextUtils;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The self-ad store: the ad server's self ads by type, with their images brought into the image
 * cache. Offer tasks keep their state in Prefs under "task_" + the ad's name.
 */
public class AdManager {
    /**
     * Offer task progress is stored per ad; getOfferList lists only ads at TASK_NEW.
     */
    public static final int TASK_NEW = 0;
    public static final int TASK_STARTED = 1;
    public static final int TASK_DONE = 2;
    public static final int TASK_REWARDED = 3;

    private static final AdManager instance = new AdManager();
    private Map<String, List<SelfAdData>> ads = new HashMap<>();
    /**
     * Per-type index of the next ad that getAd tries; it is only touched inside the synchronized
     * getAd.
     */
    private final Map<String, Integer> cursors = new HashMap<>();
    private volatile boolean locked;

    public static AdManager get() {
        return instance;
    }

    /**
     * True while refresh rewrites the store.
     */
    public boolean isLocked() {
        return locked;
    }

    public void refresh() {
        // Set before the request, so isLocked is true through the whole fetch and parse; the
        // finally clears it even when parsing throws.
        locked = true;
        try {
            HttpResponse response = HttpClient.get(new HttpRequest(AppEnv.getInstance().getServerUrl()
                    + "/selfads?pkg=" + AppEnv.getInstance().getApplication().getPackageName()));
            if (response != null && response.body != null) {
                JSONObject root = new JSONObject(new String(response.body, "UTF-8"));
                Map<String, List<SelfAdData>> map = new HashMap<>();
                Iterator<String> types = root.keys();
                while (types.hasNext()) {
                    String type = types.next();
                    JSONArray array = root.getJSONArray(type);
                    List<SelfAdData> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        SelfAdData ad = parseAd(array.getJSONObject(i));
                        cacheImages(ad);
                        list.add(ad);
                    }
                    map.put(type, list);
                }
                // Assigned only after the whole response has parsed, so any network or JSON
                // failure leaves the previous ads in place.
                ads = map;
                // offerCoins becomes the sum of coins over the new offer list; for example, offers
                // worth 50 and 30 give 80.
                AppEnv.offerCoins = 0;
                for (SelfAdData ad : getAds(AppEnv.AD_TYPE_OFFER)) {
                    AppEnv.offerCoins += ad.coins;
                }
                Prefs.getInstance().setLastSelfAd(String.valueOf(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            Logger.logError("self ad refresh error", e);
        } finally {
            locked = false;
        }
    }

    /**
     * Sets each public String or int field of SelfAdData, by reflection, from the JSON key of the
     * same name. Absent keys keep the default and fields of other types stay untouched, while img
     * is built separately.
     */
    private static SelfAdData parseAd(JSONObject json) throws Exception {
        SelfAdData ad = new SelfAdData();
        for (Field field : SelfAdData.class.getFields()) {
            String name = field.getName();
            if (!json.has(name)) {
                continue;
            }
            if (field.getType() == String.class) {
                field.set(ad, json.getString(name));
            } else if (field.getType() == int.class) {
                // A value that cannot become an int throws and ends the whole refresh.
                field.setInt(ad, json.getInt(name));
            }
        }
        JSONArray images = json.optJSONArray("img");
        if (images != null) {
            List<SelfImageInfo> list = new ArrayList<>();
            for (int i = 0; i < images.length(); i++) {
                SelfImageInfo image = new SelfImageInfo();
                image.orientation = images.getJSONObject(i).optString("orientation");
                image.path = images.getJSONObject(i).optString("path");
                list.add(image);
            }
            ad.img = list;
        }
        return ad;
    }

    private static void cacheImages(SelfAdData ad) {
        if (ad.img != null) {
            for (Object obj : ad.img) {
                // The URL joins imageBaseUrl, the app's category and the image's path through
                // PathUtil.buildPath.
                AppEnv.getImageLoader().prefetch(PathUtil.buildPath(AppEnv.imageBaseUrl,
                        AppEnv.getInstance().getCategory(), ((SelfImageInfo) obj).path));
            }
        }
    }

    /**
     * Brings the icons of this type's ads into the image cache.
     */
    public void cacheIcons(String type) {
        for (SelfAdData ad : getAds(type)) {
            if (!TextUtils.isEmpty(ad.iconurl)) {
                AppEnv.getImageLoader().prefetch(ad.iconurl);
            }
        }
    }

    /**
     * A copy of this type's ads, so callers may change it.
     */
    public List<SelfAdData> getAds(String type) {
        List<SelfAdData> list = ads.get(type);
        return list == null ? new ArrayList<SelfAdData>() : new ArrayList<>(list);
    }

    /**
     * The next ad of this type whose condition holds for this page, in turn; null when none does.
     */
    public synchronized SelfAdData getAd(String type, String page) {
        List<SelfAdData> list = getAds(type);
        // Resumes after the last pick of this type, so repeated calls cycle through the matching
        // ads.
        int start = cursors.containsKey(type) ? cursors.get(type) : 0;
        for (int i = 0; i < list.size(); i++) {
            // With 3 ads and the cursor at 2, indexes 2, 0 and 1 are tried in that order.
            int index = (start + i) % list.size();
            SelfAdData ad = list.get(index);
            if (CtrlSelector.matches(ad.condition, type, null, page)) {
                // index + 1 may equal the list size. The modulo above maps it back to 0, and it
                // also copes with a list that shrank after a refresh.
                cursors.put(type, index + 1);
                return ad;
            }
        }
        return null;
    }

    public List getMoreList() {
        return getAds(AppEnv.AD_TYPE_MORE);
    }

    /**
     * Offers not yet started, of this task type (SDKAgent.TASK_INSTALL or TASK_FOLLOW), or all
     * for TASK_ALL.
     */
    public List getOfferList(int taskType) {
        List<SelfAdData> list = new ArrayList<>();
        for (SelfAdData ad : getAds(AppEnv.AD_TYPE_OFFER)) {
            // tasktype is text in the ad, so the int is compared as its decimal string.
            if ((taskType == SDKAgent.TASK_ALL || String.valueOf(taskType).equals(ad.tasktype))
                    && getTaskState(ad) == TASK_NEW) {
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * Marks the ad's task as started (its page or market was opened).
     */
    public void updateAdState(SelfAdData ad) {
        setTaskState(ad, TASK_STARTED);
    }

    public int getTaskState(SelfAdData ad) {
        // Keyed by ad name, so two ads with the same name share one task state.
        return Prefs.getInstance().getInt("task_" + ad.name);
    }

    public void setTaskState(SelfAdData ad, int state) {
        Prefs.getInstance().putInt("task_" + ad.name, state);
    }
}
