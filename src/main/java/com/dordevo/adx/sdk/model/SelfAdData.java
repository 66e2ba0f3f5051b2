/*
 * Serializable ad entry, filled through setters or public fields, whose icon and image paths are
 * resolved against AppEnv.imageBaseUrl and the current category. The image helpers walk the raw
 * img list, casting each element to SelfImageInfo. Several of them check the image loader's cache,
 * queue a prefetch for uncached URLs and pick a random cached entry. The same call can therefore
 * return null at first and an image once downloads finish.
 */
package com.dordevo.adx.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ads.config.AppEnv;
import ads.config.PathUtil;

/**
 * 广告数据的实体对象
 *
 */
public class SelfAdData implements Serializable {

	public String name;
	public String condition;
	public String socialid;
	public String uri;
	public String weburl;
	public String icon;// 应用logo
	public String pkgname;
	/**
	 * Raw list expected to hold SelfImageInfo; any other element type fails with
	 * ClassCastException in the image helpers.
	 */
	public List img;
	public String title;
	public String sdesc; //短描述
	public String ldesc; //长描述
	public String action;
	/**
	 * Defaults to 1 when the source sets no coins; weight below has the same default.
	 */
	public int coins = 1;
	public String pub_account;
	public String appfeature;
	public String feature; //任务特征
	public int weight = 1;
	/**
	 * WebActivity copies icon into this field right before each click or show report.
	 */
	public String res;
	public SelfMarketInfo market;
	public String tasktype; //任务类型
	/**
	 * Changed only through setLoaded. It is not derived from the image cache the way isLoad is.
	 */
	public boolean isLoaded=false;
	/**
	 * Has no setter. WebActivity checks the image cache with this URL directly, while getIconUrl
	 * derives a URL from icon instead.
	 */
	public String iconurl;

	public void setName(String name) {
		this.name = name;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setSocialid(String socialid) {
		this.socialid = socialid;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setWeburl(String url) {
		this.weburl = url;
	}

	public void setAppfeature(String appfeature) {
		this.appfeature = appfeature;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public void setImg(List img) {
		this.img = img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLdesc(String ldesc) {
		this.ldesc = ldesc;
	}

	public void setSdesc(String sdesc) {
		this.sdesc = sdesc;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setMarket(SelfMarketInfo market) {
		this.market = market;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setPub_account(String pub_account) {
		this.pub_account = pub_account;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}

	public String getName() {
		return name;
	}

	public String getCondition() {
		return condition;
	}

	public String getSocialid() {
		return socialid;
	}

	public String getUri() {
		return uri;
	}

	public int getWeight() {
		return weight;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getIcon() {
		return icon;
	}

	public String getPkgname() {
		return pkgname;
	}

	public List getImg() {
		return img;
	}

	public String getFeature() {
		return feature;
	}

	public String getAction() {
		return action;
	}

	public String getLdesc() {
		return ldesc;
	}

	public SelfMarketInfo getMarket() {
		return market;
	}

	public String getAppfeature() {
		return appfeature;
	}

	public String getTitle() {
		return title;
	}

	public String getSdesc() {
		return sdesc;
	}

	public int getCoins() {
		return coins;
	}

	public String getPub_account() {
		return pub_account;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * 判断是否至少有一张图片已加载完成
	 */
	public boolean isLoad() {
		// True as soon as one image URL, built from imageBaseUrl, category and path, is in the
		// loader cache. A null or empty img gives false, and nothing is prefetched.
		boolean loaded = false;
		if (img != null && img.size() > 0) {
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
				if (AppEnv.getImageLoader().isCached(url)) {
					loaded = true;
					break;
				}
			}
		}
		return loaded;
	}

	/**
	 * 判断是否至少有一张图片已加载完成
	 */
	public boolean isLoadImages() {
		// Same walk and same result as isLoad for the same state.
		boolean loaded = false;
		if (img != null && img.size() > 0) {
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
				if (AppEnv.getImageLoader().isCached(url)) {
					loaded = true;
					break;
				}
			}
		}
		return loaded;
	}

	public String getIconUrl() {
		String url = icon;
		if (!TextUtils.isEmpty(icon)) {
			if (icon.indexOf("http://") != -1 || icon.indexOf("https://") != -1)
				url = icon;
			else
				url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), icon);
		}
		return url;
	}

	public String getTasktype() {
		return tasktype;
	}

	/**
	 * 获取横版图片
	 */
	public SelfImageInfo getLandscapeImage() {
		// Considers only orientation "l", and uncached ones are prefetched and skipped. With three
		// landscape images of which two are cached, one of those two is returned at random. Null
		// comes back only when none is cached.
		List<SelfImageInfo> landImageList = new ArrayList<>();
		if (null != img && img.size() > 0)
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				if ("l".equals(imageInfo.orientation)) {
					String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
					if (AppEnv.getImageLoader().isCached(url))
						landImageList.add(imageInfo);
					else
						AppEnv.getImageLoader().prefetch(url);
				}
			}
		// A new Random on each call; nextInt(n) yields 0 to n-1, so every cached candidate is
		// equally likely.
		return landImageList.size() > 0 ? landImageList.get(new Random().nextInt(landImageList.size())) : null;
	}

	public SelfImageInfo getRandomImage() {
		// Like getLandscapeImage, but across every orientation.
		List<SelfImageInfo> imageList = new ArrayList<>();
		if (img != null && img.size() > 0)
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
				if (AppEnv.getImageLoader().isCached(url))
					imageList.add(imageInfo);
				else
					AppEnv.getImageLoader().prefetch(url);
			}
		return imageList.size() > 0 ? imageList.get(new Random().nextInt(imageList.size())) : null;
	}

	/**
	 * 获取非竖版图片
	 */
	private List<SelfImageInfo> getOutPortraitImage() {
		// Keeps every image whose orientation is not "p", including images with no orientation,
		// without checking the cache.
		List<SelfImageInfo> selfImageList = new ArrayList<>();
		if (img != null && img.size() != 0)
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				if (!"p".equals(imageInfo.orientation))
					selfImageList.add(imageInfo);
			}
		return selfImageList;
	}

	public SelfImageInfo getRandomImageByNative() {
		// Selects exactly as getLandscapeImage does.
		List<SelfImageInfo> imageList = new ArrayList<>();
		if (img != null && img.size() > 0)
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				if ("l".equals(imageInfo.orientation)) {
					String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
					if (AppEnv.getImageLoader().isCached(url))
						imageList.add(imageInfo);
					else
						AppEnv.getImageLoader().prefetch(url);
				}
			}
		return imageList.size() > 0 ? imageList.get(new Random().nextInt(imageList.size())) : null;
	}

	public SelfImageInfo getRandomImageByExit() {
		// Selects exactly as getRandomImage does.
		List<SelfImageInfo> imageList = new ArrayList<>();
		if (img != null && img.size() > 0)
			for (Object obj : img) {
				SelfImageInfo imageInfo = (SelfImageInfo) obj;
				String url = PathUtil.buildPath(AppEnv.imageBaseUrl, AppEnv.getInstance().getCategory(), imageInfo.path);
				if (AppEnv.getImageLoader().isCached(url))
					imageList.add(imageInfo);
				else
					AppEnv.getImageLoader().prefetch(url);
			}
		return imageList.size() > 0 ? imageList.get(new Random().nextInt(imageList.size())) : null;
	}

	public SelfImageInfo getRandomOutPortraitImage() {
		// Unlike the other pickers, this can return an image that is not cached yet, because no
		// cache check or prefetch happens.
		List<SelfImageInfo> selfImageList = getOutPortraitImage();
		return selfImageList.size() == 0 ? null : selfImageList.get(new Random().nextInt(selfImageList.size()));
	}
}
