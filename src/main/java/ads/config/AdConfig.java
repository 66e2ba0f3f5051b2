/*
 * Holds the app's ad settings in one shared instance and fills it from a JSON document through
 * parseConfig. parseConfig reads top-level strings, the adtype_ctrl block, the ad strategy and
 * several rule arrays, then hands the per-type AdUnit arrays to AdScheduler. Each rule array
 * becomes a list of CtrlItem subclasses; CtrlSelector returns the index of one rule, and that
 * rule's "key:value,key:value" strings are split by parseKeyValueMap. Query methods such as
 * selectAdWeight, getAdGap, nextOrderItem and getFillPriorityItems read the resulting public
 * fields, so they give empty or default answers until parseConfig has run. nextOrderItem also
 * consumes the stored order arrays.
 */
package ads.config;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig
{
	/**
	 * Created eagerly and shared; parseConfig and its helpers write into this object rather than
	 * building a new one.
	 */
	private static AdConfig instance = new AdConfig();
	public int adPageSize = 22;
	public int exitButtonDistance = 24;
	public int bannerStyle = 1;
	public int backPressedCtrl = 0;
	public int launcherStyle;
	public String version;
	public String category;
	public String pubId;
	public String serversUrl;
	public String pubAccount;
	/**
	 * Keys of the app object, trimmed, mapped to their string values; replaced only when a config
	 * contains an app object.
	 */
	public Map appMap;
	public String appFeature;
	public String facebookId;
	public String appnextId;
	/**
	 * WeightCtrlItem rules from adtype_ctrl.ad_weight, searched by selectAdWeight.
	 */
	public List adWeightList;
	/**
	 * Ad type, or "default", mapped to a gap string parsed from ad_gap; read by getAdGap.
	 */
	public Map adGapMap;
	public int adDelay;
	/**
	 * Ad type mapped to the AdUnit array built from the chosen rule's weight string; rebuilt on
	 * each parseStrategy.
	 */
	public Map adCtrlMap;
	public Map orderMap; //每种广告自己按顺序展示的主备
	/**
	 * Ad type mapped to an AdUnit array in fillpriority order; unlike orderMap, it is not consumed
	 * when read.
	 */
	public Map fillPriorityMap;
	/**
	 * Ad type mapped to the ClickCtrl built from the chosen click rule.
	 */
	public Map clickCtrlMap;
	public DelayConfig delayConfig;
	public List campaignCtrlList;
	/**
	 * A "w1:w2" string from the chosen gift rule; the first number governs native, the second
	 * interstitial.
	 */
	public String videoCtrl;
	/**
	 * CtrlItem rules from the root ctrl array, handed out as is by getCtrlList.
	 */
	public List ctrlList;
	public List appInfoList;
	public String pageTemplateUrl;
	public String pageTemplateVersion;
	
	private AdConfig(){}
	
	public static AdConfig getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns -1 when videoCtrl is empty, does not have exactly two colon-separated parts, or is
	 * "-1:-1". It returns 1 when only the first part is -1 and 0 when only the second is.
	 * Otherwise it draws num from [0, w1+w2) and returns 1 only when num exceeds w1: for "2:2", a
	 * num of 3 gives 1, and 0 to 2 give 0. Non-numeric parts throw NumberFormatException.
	 */
	public static int rollSwitch()
	{
		int ad = -1;
		if(!TextUtils.isEmpty(getInstance().videoCtrl))
		{
			String[] weights = getInstance().videoCtrl.split(":");
			int w1 = 0;
			int w2 = 1;
			if(weights!=null && weights.length ==2)
			{
				w1 = Integer.parseInt(weights[0]);
				w2 = Integer.parseInt(weights[1]);
				if(w1==-1&&w2==-1){
					ad = -1;
				}else if(w1==-1){
					ad = 1;
				}else if(w2==-1){
					ad=0;
				}else{
					// nextInt needs a positive bound, so weights summing to zero or less throw
					// here.
					int num = new Random().nextInt(w1 + w2);
					ad = num > w1 ? 1 : 0;
				}
			}
		}
		return ad;
	}
	
	/**
	 * Parses json into the shared instance. Any exception, including one from a missing
	 * adtype_ctrl or ad object, is caught and logged. The fields assigned before the failure stay
	 * in place, and the steps after it are skipped.
	 */
	public static void parseConfig(String json)
	{
		AdConfig config = AdConfig.getInstance();
		try
		{
			JSONObject root = new JSONObject(json);
			config.version = root.optString("version");
			config.category = root.optString("category");
			config.pubId = root.optString("pubid");
			config.serversUrl = root.optString("servers_url");
			config.pubAccount = root.optString("pubaccount");
			config.appFeature = root.optString("appfeature");
			JSONObject ctrl = root.optJSONObject("adtype_ctrl");
			JSONObject appJson = root.optJSONObject("app");
			if(appJson!=null)
			{
				Map appMap = new HashMap();
				Iterator<String> keys = appJson.keys();
				while(keys.hasNext())
				{
					String key = keys.next().trim();
					appMap.put(key, appJson.optString(key));
				}
				config.appMap = appMap;
			}
			String gapString = ctrl.optString("ad_gap");
			JSONArray weightArray = ctrl.optJSONArray("ad_weight");
			JSONArray appinfoArray = root.optJSONArray("appinfo");
			config.adWeightList = config.parseWeightList(weightArray);
			config.adGapMap = parseKeyValueMap(gapString, ",");
			config.adDelay = ctrl.optInt("ad_delay");
			// optInt returns 0 for absent keys, so a config without these keys replaces the field
			// defaults of 24 and 1 with 0.
			config.exitButtonDistance = ctrl.optInt("exit_button_distance");
			config.bannerStyle = ctrl.optInt("banner_style");
			config.backPressedCtrl = ctrl.optInt("backpressed_ctrl");
			config.launcherStyle = ctrl.optInt("launcher_style");
			// page template
			config.pageTemplateUrl = ctrl.optString("page_template_url");
			config.pageTemplateVersion = ctrl.optString("page_template_version");
			// clean old template when template not exist or version not match
			AppEnv.appDir = AppEnv.rootDir + File.separator
					+ AppEnv.getInstance().getCategory() + File.separator;
			AppEnv.templateDir = AppEnv.appDir + "template" + File.separator;
			String version = Prefs.getInstance().getString(
					"page_template_version");
			// Cleans unless the template directory exists and the stored version equals the new
			// one: stored "3" with new "4" cleans, and a missing stored version always cleans. The
			// new version is stored only after this comparison, which needs the previous value.
			if (!new File(AppEnv.templateDir).exists()
					|| TextUtils.isEmpty(version)
					|| !TextUtils.isEmpty(version)
					&& !version.equals(config.pageTemplateVersion)) {
				TemplateCleaner.clean();
			}
			// set current template version
			Prefs.getInstance().putString("page_template_version",
					config.pageTemplateVersion);
			config.campaignCtrlList = config.parseCtrlList(ctrl.optJSONArray("campaign_ctrl"));
			config.ctrlList = config.parseCtrlList(root.optJSONArray("ctrl"));
			config.appInfoList = config.parseAppInfoList(appinfoArray);
			// parseStrategy runs before the push and server-domain steps, so an exception escaping
			// it, such as one from a missing ad object, skips them.
			config.parseStrategy(root.optJSONObject("ad"));
			PushManager.getInstance().handle(root.optString("push"));
			// Only a non-empty servers_url replaces the stored server domain, and the cache path
			// is recomputed right after it.
			if(!TextUtils.isEmpty(config.serversUrl))
			{
				Prefs.getInstance().setServerDomain(config.serversUrl);
				AppEnv.cachePath = AppEnv.getInstance().getCachePath();
			}
		}
		catch (Exception e)
		{
			Logger.log("json parse exception!", e);
		}
	}
	
	/**
	 * Returns an empty list for a null array. priority defaults to 1 when absent, and missing
	 * strings become empty. On a JSONException, the items read so far are kept.
	 */
	private List parseCtrlList(JSONArray array)
	{
		List ctrlList = new ArrayList();
		if(array!=null)
		{
			try
			{
				for (int i = 0; i < array.length(); i++) 
				{
					 JSONObject ctrlJson = (JSONObject)array.get(i);
					 CtrlItem item = new CtrlItem();
					 item.condition = ctrlJson.optString("condition");
					 item.priority = ctrlJson.optInt("priority", 1);
					 item.order = ctrlJson.optString("order");
					 item.fillPriority = ctrlJson.optString("fillpriority");
					 item.weight = ctrlJson.optString("weight");
					 item.ecpmLevel = ctrlJson.optString("ecpmlevel");
					 item.video = ctrlJson.optString("video");
					 ctrlList.add(item);
				}
			}
			catch(JSONException e)
			{
				Logger.log(e);
			}
		}
		return ctrlList;
	}
	
	/**
	 * Reads the click rules, lets CtrlSelector pick one, and stores a ClickCtrl for adType in
	 * clickCtrlMap, which parseStrategy must have created first. No entry is stored when no rule
	 * is selected.
	 */
	private void parseClickCtrl(String adType, JSONArray array)
	{
		List list = new ArrayList();
		if(array!=null && array.length()>0)
		{
			try
			{
				for (int i = 0; i < array.length(); i++) 
				{
					 JSONObject json = (JSONObject)array.get(i);
					 ActionCtrlItem item = new ActionCtrlItem();
					 item.condition = json.optString("conditon");
					 item.priority = json.optInt("priority", 1);
					 item.showClose = json.optString("showclose");
					 item.actionWeight = json.optString("actionweight");
					 item.fbNative = json.optString("fbnative");
					 item.hideClose = json.optString("hideclose");
					 item.clickCtrl = json.optString("clickctrl");
					 list.add(item);
				}
			}
			catch(JSONException e)
			{
				Logger.log(e);
			}
		}
		int index = CtrlSelector.select(list, null, null, null);
		if(index!=-1)
		{
			ClickCtrl clickCtrl = new ClickCtrl();
			ActionCtrlItem item = (ActionCtrlItem)list.get(index);
			// Empty strings are skipped here and in the next two checks, leaving ClickCtrl's own
			// values for fbnative, hideClose and clickCtrl untouched.
			if(!TextUtils.isEmpty(item.fbNative)){
				clickCtrl.put("fbnative", item.fbNative);
			}
			if(!TextUtils.isEmpty(item.hideClose)){
				clickCtrl.hideClose = item.hideClose;
			}
			if(!TextUtils.isEmpty(item.clickCtrl)){
				clickCtrl.clickCtrl = item.clickCtrl;
			}
			// showclose holds "key:value" pairs joined by commas; an absent value gives an empty
			// map.
			clickCtrl.showClose = parseKeyValueMap(item.showClose, ",");
			try
			{
				// actionweight must be JSON object text; each of its keys is put into clickCtrl as
				// a string. If it is absent or invalid, the JSONException is logged and the
				// ClickCtrl is still stored below with the fields set so far.
				JSONObject json = new JSONObject(item.actionWeight);
				Iterator iterator = json.keys();
				while(iterator.hasNext())
				{
					String key = iterator.next().toString();
					String value = json.optString(key);
					clickCtrl.put(key, value);
				}
			}
			catch (JSONException e)
			{
				Logger.log(e);
			}
			clickCtrlMap.put(adType, clickCtrl);
		}
	}

	/**
	 * Picks a gift rule and copies its video string into videoCtrl, but only while videoCtrl is
	 * empty. The first non-empty value therefore survives later parseConfig calls.
	 */
	private void parseGiftCtrl(JSONArray array)
	{
		List list = parseCtrlList(array);
		if(list!=null && list.size() >0 && TextUtils.isEmpty(videoCtrl)) //第一次解析开奖开关数据的时机
		{
			int index = CtrlSelector.select(list, null, null, null);
			if(index!=-1)
			{
				CtrlItem item = (CtrlItem)list.get(index);
				videoCtrl = item.video;
			}
		}
	}
	
	/**
	 * Rebuilds the four per-type maps from adJson. For each ad type under id, it reads the
	 * matching strategy object, selects a base rule with CtrlSelector, and turns that rule's
	 * ecpmlevel, weight, order and fillpriority strings into AdUnit arrays. Types with no strategy
	 * object get no entries. A failure for one type is logged and the loop moves on, but a missing
	 * id object throws up to parseConfig.
	 */
	private void parseStrategy(JSONObject adJson)
	{
		adCtrlMap = new HashMap();
		orderMap = new HashMap();
		fillPriorityMap = new HashMap();
		clickCtrlMap = new HashMap();
		JSONObject adJsonObj = adJson.optJSONObject("id");
		JSONObject strategieJson = adJson.optJSONObject("strategy");
		Iterator<String> keys = adJsonObj.keys();
		while(keys.hasNext())
		{
			String adType = keys.next();
			try
			{
				Map ids = new HashMap();
				JSONObject objJson = strategieJson.optJSONObject(adType);
				if(objJson!=null)
				{
					JSONArray array = objJson.optJSONArray("base");
					if(adType.equals(AppEnv.interstitialType))   //插屏
					{
						parseDelayCtrl(objJson.optJSONArray("delay"));
						parseGiftCtrl(objJson.optJSONArray("gift"));
					}
					parseClickCtrl(adType, objJson.optJSONArray("click"));
					List ctrlList = parseCtrlList(array);
					int selectIndex = CtrlSelector.select(ctrlList, adType, null, null);
					if(selectIndex!=-1)
					{
						CtrlItem selectItem = (CtrlItem)ctrlList.get(selectIndex);
						// ecpmlevel maps a network to a level name, and each network's id string
						// maps level names to unit ids. Example: id "default:111,high:222" with
						// ecpmlevel "facebook:high" gives 222 for facebook. With "facebook:low"
						// there is no low entry, so it falls back to 111. A network with neither
						// entry yields null.
						Map ecpmLevelMap = parseKeyValueMap(selectItem.ecpmLevel, ",");
						JSONObject adIdsJson = adJsonObj.optJSONObject(adType);
						Iterator<String> keyIterator = adIdsJson.keys();
						while(keyIterator.hasNext())
						{
							String network = keyIterator.next();
							String ecpmString = adIdsJson.optString(network);
							Map idMap = parseKeyValueMap(ecpmString, ",");
							String ecpmLevelStr = "default";
							if(ecpmLevelMap.containsKey(network))
							{
								ecpmLevelStr = (String)ecpmLevelMap.get(network);
							}
							String adUnitId = (String)(idMap.containsKey(ecpmLevelStr) ? idMap.get(ecpmLevelStr) : idMap.get("default"));
							ids.put(network, adUnitId);
						}
						String weightString = selectItem.weight;
						// weight holds "network:number" pairs. HashMap iteration means the units
						// come out in no fixed order, not in string order, and a non-numeric
						// weight becomes 1.
						Map weightMap = parseKeyValueMap(weightString, ",");
						Set set = weightMap.entrySet();
						Iterator<Entry> entrys = set.iterator();
						List unitList = new ArrayList();
						while(entrys.hasNext())
						{
							Entry entry = entrys.next();
							AdUnit unit = new AdUnit();
							// For native, the facebook and appnext ids are also kept in their own
							// fields, trimmed.
							if(adType.equals("native") &&((String)entry.getKey()).equals("facebook"))
							{
								facebookId = (String)ids.get(entry.getKey());
								if(!TextUtils.isEmpty(facebookId))
								{
									facebookId = facebookId.trim();
								}
							}
							if(adType.equals("native") &&((String)entry.getKey()).equals("appnext"))
							{
								appnextId = (String)ids.get(entry.getKey());
								if(!TextUtils.isEmpty(appnextId))
								{
									appnextId = appnextId.trim();
								}
							}
							// A weighted network with no id entry keeps a null value but is still
							// added.
							if(ids.containsKey(entry.getKey()))
							{
								unit.value = (String)ids.get(entry.getKey());
								if(!TextUtils.isEmpty(unit.value))
								{
									unit.value = unit.value.trim();
								}
							}
							unit.name = ((String) entry.getKey());
							unit.type = adType;
							try
							{
								unit.weight = Integer.parseInt((String) entry.getValue());
							}
							catch(Exception e)
							{
								unit.weight = 1;
							}
							unitList.add(unit);
						}
						AdUnit[] units = new AdUnit[unitList.size()];
						unitList.toArray(units);
						// adCtrlMap is filled before the order and fill-priority arrays, so an
						// exception after this line leaves the type in adCtrlMap only.
						adCtrlMap.put(adType, units);
						// order and fillpriority are comma lists of network names, each looked up
						// in ids. An empty string still splits into one element, giving a unit
						// with an empty name, which nextOrderItem returns as null.
						String orderString = selectItem.order;
						String[] order_array = orderString.split(",");
						AdUnit[] orderItems = new AdUnit[order_array.length];
						for(int i=0;i<order_array.length;i++)
						{
							AdUnit unit = new AdUnit();
							unit.value = (String)ids.get(order_array[i]);
							unit.name = order_array[i];
							unit.type = adType;
							orderItems[i] = unit;
						}
						orderMap.put(adType, orderItems);
						String fillPriorityString = selectItem.fillPriority;
						String[] fill_priority_array = fillPriorityString.split(",");
						AdUnit[] fillPriorityItems = new AdUnit[fill_priority_array.length];
						for(int i=0;i<fill_priority_array.length;i++)
						{
							AdUnit unit = new AdUnit();
							unit.value = (String)ids.get(fill_priority_array[i]);
							unit.name = fill_priority_array[i];
							unit.type = adType;
							fillPriorityItems[i] = unit;
						}
						fillPriorityMap.put(adType, fillPriorityItems);
					}
				}
			}
			catch(Exception e)
			{
				Logger.log("Receive opt data Error!!!",e);
			}
		}
		// Called once after every type has been processed, with whatever map was built, even an
		// empty one.
		AdScheduler.getInstance().schedule(adCtrlMap);
	}
	
	/**
	 * Reads the same "w1:w2" videoCtrl as rollSwitch: native is enabled unless w1 is -1, and
	 * interstitial unless w2 is -1. Any other type, an empty videoCtrl, or a string without
	 * exactly two parts gives false. Example: "-1:5" disables native and enables interstitial.
	 */
	public static boolean isAdTypeEnabled(String adType)
	{
		boolean flag = true;
		if(!TextUtils.isEmpty(getInstance().videoCtrl))
		{
			String video = getInstance().videoCtrl;
			if(!TextUtils.isEmpty(video))
			{
				String[] weightStrs = video.split(":");
				if(weightStrs!=null && weightStrs.length==2)
				{
					int native_weight = Integer.parseInt(weightStrs[0]);
					int inter_weight = Integer.parseInt(weightStrs[1]);
					if(AppEnv.nativeType.equals(adType))
					{
						flag = (native_weight!=-1);
					}
					else if(AppEnv.interstitialType.equals(adType))
					{
						flag = inter_weight!=-1;
					}
					else
					{
						flag = false;
					}
				}
				else
				{
					flag = false;
				}
			}
			else
			{
				flag = false;
			}
		}
		else
		{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Unlike the other rule parsers, this one defaults priority to 0 when absent.
	 */
	private List parseWeightList(JSONArray array)
	{
		List list = new ArrayList();
		if(array==null || array.length()==0)
		{
			return list;
		}
		try
		{
			for (int i = 0; i < array.length(); i++) 
			{
				 JSONObject json = (JSONObject)array.get(i);
				 WeightCtrlItem item = new WeightCtrlItem();
				 item.adType = json.optString("adtype");
				 item.weight = json.optString("weight");
				 item.condition = json.optString("condition");
				 item.priority = json.optInt("priority");
				 list.add(item);
			}
		}
		catch(JSONException e)
		{
			Logger.log(e);
		}
		return list;
	}
	
	/**
	 * delayConfig is created once and reused. Its maps are replaced only when a rule is selected,
	 * so otherwise the previous parse's values stay.
	 */
	private void parseDelayCtrl(JSONArray array)
	{
		if(delayConfig == null)
		{
			delayConfig = new DelayConfig();
		}
		List ctrlList = new ArrayList();
		if(array!=null && array.length() > 0)
		{
			try
			{
				for (int i = 0; i < array.length(); i++) 
				{
					 JSONObject json = (JSONObject)array.get(i);
					 DelayCtrlItem item = new DelayCtrlItem();
					 item.condition = json.optString("condition");
					 item.priority = json.optInt("priority", 1);
					 item.posWeight = json.optString("posweight");
					 item.delayTime = json.optString("delaytime");
					 item.delayType = json.optString("delaytype");
					 item.startPos = json.optString("startpos");
					 ctrlList.add(item);
				}
			}
			catch(JSONException e)
			{
				Logger.log(e);
			}
		}
		int index = CtrlSelector.select(ctrlList, null, null, null);
		if(index!=-1)
		{
			DelayCtrlItem item = (DelayCtrlItem)ctrlList.get(index);
			delayConfig.posWeight = parseKeyValueMap(item.posWeight, ",");
			delayConfig.delayTime = parseKeyValueMap(item.delayTime, ",");
			delayConfig.delayType = parseKeyValueMap(item.delayType, ",");
			if(!TextUtils.isEmpty(item.startPos))
			{
				// startpos has the form "<word>:<n>". The word matters only if it contains
				// "before", and n becomes startPos: "before:3" gives startBefore true and startPos
				// 3. Values without exactly two parts are ignored. A non-numeric n throws into
				// parseStrategy's per-type handler, which skips that type.
				String[] temp = item.startPos.split(":");
				if(temp!=null && temp.length==2)
				{
					delayConfig.startBefore = item.startPos.contains("before");
					delayConfig.startPos = Integer.parseInt(temp[1]);
				}
			}
		}
	}
	
	/**
	 * A null or empty array gives an empty list; entries read before a JSONException are kept.
	 */
	private List parseAppInfoList(JSONArray array)
	{
		List list = new ArrayList();
		if(array!=null && array.length()!=0)
		{
			try
			{
				for (int i = 0; i < array.length(); i++) 
				{
					 JSONObject json = (JSONObject)array.get(i);
					 AppInfo info = new AppInfo();
					 info.name = json.optString("name");
					 info.pkgName = json.optString("pkgname");
					 info.uri = json.optString("uri");
					 info.webUrl = json.optString("weburl");
					 list.add(info);
				}
			}
			catch(JSONException e)
			{
				Logger.log(e);
			}
		}
		return list;
	}
	
	/**
	 * Looks up adType, then "default", else uses 0. The result is raised to at least 1, and to at
	 * least 30 for banners. With ad_gap "banner:10,default:5", banner gives 30 and native 5; with
	 * no ad_gap, every type gives 1. A non-numeric value throws NumberFormatException.
	 */
	public int getAdGap(String adType)
	{
		int gap = 0;
		if(adGapMap!=null && adGapMap.size()>0)
		{
			if(adGapMap.containsKey(adType))
			{
				String gapValue = (String)adGapMap.get(adType);
				gap = Integer.parseInt(gapValue);
			}
			else if(adGapMap.containsKey("default"))
			{
				String gapValue = (String)adGapMap.get("default");
				gap = Integer.parseInt(gapValue);
			}
		}
		gap = gap>=1 ? gap : 1;
		if(AppEnv.bannerType.equals(adType))
		{
			gap = gap>=30 ? gap : 30;
		}
		Logger.log("[AdType]="+adType+" [gap]="+gap);
		return gap;
	}
	
	/**
	 * 
	 * @param adType
	 * @param isShow: true-显示优先   false-备用优先
	 * @return -1表示无广告
	 */
	public int selectAdWeight(String adType, String packageName, boolean isShow)
	{
		// Candidates are gathered in up to four passes, each run only if the previous one found
		// nothing. The passes are: rules for this adType with a non-empty matching condition, then
		// any matching rule for this adType, then the same two for adType "default".
		int result = -1;
		if(adWeightList==null || adWeightList.size()==0)
		{
			return result;
		}
		List selectList = new ArrayList();
		for(int i=0;i<adWeightList.size();i++)
		{
			WeightCtrlItem target = (WeightCtrlItem)adWeightList.get(i);
			if(target == null)
			{
				continue;
			}
			if(TextUtils.isEmpty(target.condition))
			{
				continue;
			}
			boolean isValid = CtrlSelector.matches(target.condition, adType, packageName, null);
			if(isValid)
			{
				if(adType.equals(target.adType))
				{
					selectList.add(target);
				}
			}
		}
		if(selectList.size() == 0)
		{
			for(int i=0;i<adWeightList.size();i++)
			{
				WeightCtrlItem target = (WeightCtrlItem)adWeightList.get(i);
				if(target == null)
				{
					continue;
				}
				
				boolean isValid = CtrlSelector.matches(target.condition, adType, packageName, null);
				if(isValid)
				{
					if(adType.equals(target.adType))
					{
						selectList.add(target);
					}
				}
			}
		}
		if(selectList.size() == 0)
		{
			for(int i=0;i<adWeightList.size();i++)
			{
				WeightCtrlItem target = (WeightCtrlItem)adWeightList.get(i);
				if(target == null)
				{
					continue;
				}
				if(TextUtils.isEmpty(target.condition))
				{
					continue;
				}
				boolean isValid = CtrlSelector.matches(target.condition, adType, packageName, null);
				if(isValid)
				{
					if("default".equals(target.adType))
					{
						selectList.add(target);
					}
				}
			}
		}
		if(selectList.size() == 0)
		{
			for(int i=0;i<adWeightList.size();i++)
			{
				WeightCtrlItem target = (WeightCtrlItem)adWeightList.get(i);
				if(target == null)
				{
					continue;
				}
				boolean isValid = CtrlSelector.matches(target.condition, adType, packageName, null);
				if(isValid)
				{
					if("default".equals(target.adType))
					{
						selectList.add(target);
					}
				}
			}
		}
		// An unconditioned candidate is taken only while nothing is chosen yet. A conditioned one
		// replaces the choice when its priority beats the best conditioned priority so far,
		// starting from -1, so on ties the earlier rule is kept.
		int priority = -1;
		int index = -1;
		for(int i=0;i<selectList.size();i++)
		{
			if(TextUtils.isEmpty(((CtrlItem)selectList.get(i)).condition))
			{
				if(index == -1)
				{
					index = i;
				}
			}
			else
			{
				if(((CtrlItem)selectList.get(i)).priority > priority)
				{
					priority = ((CtrlItem)selectList.get(i)).priority;
					index = i;
				}
			}
		}
		String weightString = null;
		if(index!=-1)
		{
			weightString = ((CtrlItem)selectList.get(index)).weight;
		}
		// weight has the form "w1:w2". A show query returns -1 when w2 is -1, and a fallback query
		// returns -1 when w1 is -1. Otherwise num is drawn from [0, w1+w2) and compared with w1:
		// for "1:3" with isShow, num 2 or 3 gives 1 and 0 or 1 gives 0, and the answers swap
		// without isShow. A weight without exactly two parts returns -1.
		if(!TextUtils.isEmpty(weightString))
		{
			Random random = new Random();
			String[] weightStrs = weightString.split(":");
			int w1 = 0;
			int w2 = 1;
			if(weightStrs!=null && weightStrs.length==2)
			{
				w1 = Integer.parseInt(weightStrs[0]);
				w2 = Integer.parseInt(weightStrs[1]);
				if(isShow && w2==-1)
				{
					result = -1;
				}
				else if(!isShow && w1==-1)
				{
					result = -1;
				}
				else
				{
					// A sum of zero or less skips the draw and uses 0. With isShow and "-1:3", the
					// bound is 2 and every num exceeds -1, so the result is always 1.
					int num = (w1+w2)>0 ? random.nextInt(w1+w2) : 0;
					result = isShow ? (num > w1 ? 1 : 0) : (num > w1 ? 0 : 1);
				}
			}
		}
		return result;
	}
	
	/**
	 * Splits on separator, which String.split treats as a regular expression, then splits each
	 * piece at its first colon. Pieces without a colon are dropped, later duplicates overwrite,
	 * and nothing is trimmed. Example: "a:1,b, c:x:y" gives {a=1, " c"=x:y}. A null keyValue
	 * throws NullPointerException.
	 */
	private static Map parseKeyValueMap(String keyValue, String separator)
	{
		String[] array = keyValue.split(separator);
		Map map = new HashMap();
		for(int j=0;j<array.length;j++)
		{
			int index = array[j].indexOf(":");
			if(index!=-1)
			{
				String key = array[j].substring(0,index);
				String value = array[j].substring(index+1);
				map.put(key, value);
			}
		}
		return map;
	}
	
	/**
	 * Returns "" when appMap is unset or lacks the key. Keys were trimmed when stored, so key must
	 * match the trimmed form.
	 */
	public String getAppValue(String key)
	{
		String value = "";
		if(appMap!=null && appMap.size() > 0)
		{
			if(appMap.containsKey(key))
			{
				value = (String)appMap.get(key);
			}
		}
		return value;
	}
	
	/**
	 * Returns the stored list itself, which is null before parseConfig reaches the ctrl array.
	 */
	public List getCtrlList()
	{
		return ctrlList;
	}
	
	/**
	 * Null when no click rule was selected for adType, or before parseStrategy has run.
	 */
	public ClickCtrl getClickCtrl(String adType)
	{
		ClickCtrl ctrl = null;
		if(clickCtrlMap!=null && clickCtrlMap.size()!=0)
		{
			if(clickCtrlMap.containsKey(adType))
			{
				ctrl = (ClickCtrl)clickCtrlMap.get(adType);
			}
		}
		return ctrl;
	}
	
	/**
	 * Consumes the order by returning the first AdUnit and storing the rest back. Order
	 * "admob,facebook" yields admob, then facebook, then null until the next parseStrategy
	 * rebuilds orderMap. A unit with an empty name is still removed but returned as null.
	 */
	public AdUnit nextOrderItem(String adType)
	{
		AdUnit unit = null;
		if(orderMap!=null)
		{
			AdUnit[] orderItems = (AdUnit[])orderMap.get(adType);
			if(orderItems!=null && orderItems.length!=0)
			{
				List list = new ArrayList();
				for(int i=0;i<orderItems.length;i++)
				{
					list.add(orderItems[i]);
				}
				if(list.size() > 0)
				{
					unit = (AdUnit)list.get(0);
					list.remove(0);
				}
				AdUnit[] items = new AdUnit[list.size()];
				list.toArray(items);
				orderMap.put(adType, items);
				return TextUtils.isEmpty(unit.name) ? null : unit;
			}
		}
		return unit;
	}
	
	/**
	 * Returns the first entry whose name equals appName, or null.
	 */
	public AppInfo getAppInfo(String appName)
	{
		if(appInfoList==null || appInfoList.size()==0)
		{
			return null;
		}
		Iterator iterator = appInfoList.iterator();
		while(iterator.hasNext())
		{
			AppInfo info = (AppInfo)iterator.next();
			if(info.name.equals(appName))
			{
				return info;
			}
		}
		return null;
	}
	
	/**
	 * True only when selectAdWeight picks the show side, 1.
	 */
	public boolean shouldShowAd(String adType, String packageName)
	{
		return selectAdWeight(adType,packageName,true) == 1 ? true : false;
	}
	
	/**
	 * Returns null for a missing or empty array, so callers need test only for null. The stored
	 * array itself is returned and is not consumed.
	 */
	public AdUnit[] getFillPriorityItems(String adType)
	{
		AdUnit[] items = null;
		if(fillPriorityMap==null)
		{
			return null;
		}
		items = (AdUnit[])fillPriorityMap.get(adType);
		return items==null||items.length==0 ? null : items;
	}
	
	/**
	 * Any result other than -1 counts, so 0, the backup side, also means available.
	 */
	public boolean isAdAvailable(String adType, String packageName)
	{
		return selectAdWeight(adType,packageName, true) == -1 ? false : true;
	}
	
	/**
	 * Queries with isShow false, where a first weight of -1 disables the fallback.
	 */
	public boolean canFallbackAd(String adType, String packageName)
	{
		return selectAdWeight(adType, packageName,false) == -1 ? false : true;
	}
}
