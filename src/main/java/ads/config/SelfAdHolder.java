package ads.config;

import com.dordevo.adx.sdk.model.SelfAdData;
import com.dordevo.adx.sdk.model.SelfImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelfAdHolder
{
	private SelfAdData selfAdData;
	private SelfImageInfo imageInfo;
	
	/**
	 * Picks at random among images whose orientation is "l" and whose cached file exists. For an image that
	 * is not cached, removeCache is called. Returns null when there is no data or no match.
	 */
	private SelfImageInfo pickImage()
	{
		SelfImageInfo item = null;
		if(selfAdData==null)
		{
			return item;
		}
		else
		{
			// filter
			List itemList = new ArrayList();
			if(selfAdData.img!=null && selfAdData.img.size()>0)
			{
				for(SelfImageInfo tempItem : (List<SelfImageInfo>) selfAdData.img)
				{
		        	if("l".equals(tempItem.orientation))
		        	{
		        		String path = PathUtil.buildPath(AppEnv.cachePath, AppEnv.getInstance().getCategory(), tempItem.path);
		        		if(AppEnv.getImageLoader().isCached(path))
		        		{
		        			itemList.add(tempItem);
		        		}
		        		else
		        		{
		        			AppEnv.getImageLoader().removeCache(path);
		        		}
		        	}
				}
			}
			item = itemList.size() > 0 ? (SelfImageInfo)itemList.get(new Random().nextInt(itemList.size())) : null;
			return item;
		}
	}
	public void setAdData(SelfAdData data)
	{
		this.selfAdData = data;
		// Picked again on every call, so a null data gives a null image.
		this.imageInfo = pickImage();
	}
}
