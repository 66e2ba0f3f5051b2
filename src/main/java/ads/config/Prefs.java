/*
 * Wraps one SharedPreferences file, named after the package with a "_sdk_opt" suffix, behind a
 * process-wide singleton holding install time, config and ad timestamps, geo data and the server
 * domain. init must run before any other call because preferences is null until then. Getters
 * return fixed defaults for missing keys: int 0, long -1, string null and boolean false. Every put
 * writes synchronously with commit.
 */
package ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

public class Prefs {
	protected SharedPreferences preferences = null;
	private static Prefs instance = new Prefs();
	private Prefs() {
	}

	public static Prefs getInstance() {
		return instance;
	}

	private void saveInstallTime() {
		putLong("installTime", System.currentTimeMillis());
	}

	public int getInt(String key) {
		return this.preferences.getInt(key, 0);
	}

	public long getInstallTime() {
		return getLong("installTime");
	}

	public long getLong(String key) {
		return this.preferences.getLong(key, -1L);
	}

	public String getLastAppConfigTime() {
		return getString("lasttime_appcfg");
	}

	public String getString(String key) {
		return this.preferences.getString(key, null);
	}

	public void setGeoLastUpdateTime(long time) {
		putLong("geo_last_update_time", time);
	}

	public void init(Context context) {
		int mode = Context.MODE_PRIVATE;
		// Multi-process mode is added only on API levels above 8, so other processes of the app
		// see fresh values.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			mode = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
		}
		preferences = context.getSharedPreferences(context.getPackageName() + "_sdk_opt", mode);
		// A missing key reads as -1, so the install time is written only on the first init and
		// kept afterwards.
		if (getInstallTime() <= 0L){
			saveInstallTime();
		}
	}

	public void setLastAppConfigTime(String lasttime) {
		putString("lasttime_appcfg", lasttime);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putInt(key, value);
		// commit blocks until the value is written, so calls from the main thread wait on disk.
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns true only on the first call ever, because the flag is stored as true before
	 * returning.
	 */
	public boolean checkFirstRun() {
		boolean firstRun = getBoolean("first_running_app");
		if (!firstRun) {
			putBoolean("first_running_app", true); }
		return !firstRun;
	}

	public boolean getBoolean(String key) {
		return this.preferences.getBoolean(key, false);
	}

	public long getGeoLastUpdateTime() {
		return getLong("geo_last_update_time");
	}

	public String getLastSelfAd() {
		return getString("lasttime_self_ad");
	}

	public void setLastAppStartTime(long time) {
		putLong("last_app_start_time", time);
	}

	public void setLastSelfAd(String lastSelfAd) {
		putString("lasttime_self_ad", lastSelfAd);
	}

	public void setShowTime(String adType, long time) {
		// A null type is stored under the bare key "showtime_".
		if (adType == null) {
			adType = "";
		}
		putLong("showtime_"  + adType, time);
	}

	public long getLastAppStartTime() {
		return getLong("last_app_start_time");
	}

	public String getGeoCity() {
		return getString("geo_cty");
	}

	public void saveGeoInfo(String data) {
		putString("geo_info", data);
		try {
			JSONObject object = new JSONObject(data);
			// optString gives an empty string for a missing field; if parsing fails, the raw data
			// is still kept and only the error is logged.
			putString("geo_cty", object.optString("cty"));
			putString("geo_areacode", object.optString("code"));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Returns when the current app version was first seen, in epoch seconds, stored as
	 * "version&&seconds". With "12&&500" stored and version 12 it returns 500; under version 13 it
	 * stores "13&&now" and returns now.
	 */
	public long getLastVersionTime() {
		String value = getString("last_version_time");
		int versionCode = AppUtil.getVersionCode();
		long time = System.currentTimeMillis() / 1000L;
		if (TextUtils.isEmpty(value)) {
			putString("last_version_time", versionCode + "&&" + time);
		} else {
			String[] values = value.split("&&");
			// A value that does not split into exactly two parts is left unchanged and the current
			// time is returned.
			if ((values != null) && (values.length == 2)) {
				int lastVersion = Integer.parseInt(values[0]);
				if (versionCode != lastVersion) {
					putString("last_version_time", versionCode + "&&" + time);
				} else {
					time = Long.parseLong(values[1]);
				}
			}
		}
		return time;
	}

	public String getGeoAreaCode() {
		return getString("geo_areacode");
	}

	public void setServerDomain(String domain) {
		putString("server_domain", domain);
	}

	public String getServerDomain() {
		return getString("server_domain");
	}
}
