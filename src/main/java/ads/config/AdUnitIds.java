/*
 * Static helpers that return ad unit name strings for each placement and orientation. Some pick a
 * numbered variant with Random. The ByStyle methods choose by AdConfig's launcherStyle and return
 * null for styles they don't map, and the portrait-portrait pair consults DeviceCheck first.
 * Nothing is cached, so a call that draws a random variant may give a different name each time.
 */
package ads.config;

import java.util.Random;

public class AdUnitIds
{
	/**
	 * The suffix is 1, 2 or 3 with equal chance.
	 */
	public static String triangleUnit()
	{
		return "dordevo_triangle_" + (new Random().nextInt(3) + 1);
	}
	
	//用于原生广告
	public static String nativeUnit()
	{
		return "dordevo_native_unit_2";
	}
	
	/**
	 * Only launcherStyle 0 gives a name; styles 1 and 2 and any other value return null.
	 * launcherStyle is 0 until a config sets it, and stays 0 when the key is absent, since optInt
	 * defaults to 0.
	 */
	public static String portraitLargeByStyle()
	{
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_p_l_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
		}
		return value;
	}
	
	public static String portraitLarge()
	{
		return "dordevo_interstitial_p_l_1";
	}
	
	/**
	 * Styles 0 and 1 give the same name; any other style returns null.
	 */
	public static String landscapeLargeByStyle()
	{
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_l_l_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
			value = "dordevo_interstitial_l_l_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
		}
		return value;
	}
	
	public static String landscapeLarge()
	{
		return "dordevo_interstitial_l_l_1";
	}
	
	/**
	 * A special device always gets variant 2, ahead of the style check. Styles 0 and 1 pick 1 or 2
	 * at random, style 2 always gives 1, and other styles return null.
	 */
	public static String portraitPortraitByStyle()
	{
		if(DeviceCheck.isSpecialDevice(AppEnv.getInstance().getDeviceModel()))
		{
			return "dordevo_interstitial_p_p_2";
		}
		
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_p_p_" + (new Random().nextInt(2) + 1);
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
			value = "dordevo_interstitial_p_p_" + (new Random().nextInt(2) + 1);
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
			value = "dordevo_interstitial_p_p_" + 1;
		}
		return value;
	}
	
	/**
	 * Applies the same device rule as portraitPortraitByStyle; otherwise it returns a random 1 or
	 * 2 regardless of style.
	 */
	public static String portraitPortrait()
	{
		if(DeviceCheck.isSpecialDevice(AppEnv.getInstance().getDeviceModel()))
		{
			return "dordevo_interstitial_p_p_2";
		}
		return "dordevo_interstitial_p_p_" + (new Random().nextInt(2) + 1);
	}
	
	/**
	 * Styles 0 and 1 give a name; others return null.
	 */
	public static String landscapePortraitByStyle()
	{
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_l_p_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
			value = "dordevo_interstitial_l_p_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
		}
		return value;
	}
	
	public static String landscapePortrait()
	{
		return "dordevo_interstitial_l_p_1";
	}
	
	/**
	 * Only style 0 gives a name; others return null.
	 */
	public static String portraitSmallByStyle()
	{
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_p_s_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
		}
		return value;
	}
	
	public static String portraitSmall()
	{
		return "dordevo_interstitial_p_s_1";
	}
	
	/**
	 * As in portraitSmallByStyle, only style 0 is mapped.
	 */
	public static String landscapeSmallByStyle()
	{
		String value = null;
		if(AdConfig.getInstance().launcherStyle == 0)
		{
			value = "dordevo_interstitial_l_s_1";
		}
		else if(AdConfig.getInstance().launcherStyle == 1)
		{
		}
		else if(AdConfig.getInstance().launcherStyle == 2)
		{
		}
		return value;
	}
	
	public static String landscapeSmall()
	{
		return "dordevo_interstitial_l_s_1";
	}
	
	public static String portraitFbInterstitial()
	{
		return "dordevo_interstitial_p_fb_2";
	}
	
	public static String landscapeFbInterstitial()
	{
		return "dordevo_interstitial_l_fb";
	}
	
	public static String bannerUnit()
	{
		return "dordevo_banner_1";
	}
	
	public static String bannerFbUnit()
	{
		return "dordevo_banner_fb";
	}
	
	/***
	 * Exit noads unit
	 */
	public static String exitNoAdUnit()
	{
		return "dordevo_exit_noad_1";
	}
	public static String exitLandscapeSmall()
	{
		return "dordevo_exit_l_s_1";
	}
	public static String exitLandscapeLarge()
	{
		return "dordevo_exit_l_l_1";
	}
	public static String exitPortraitPortrait()
	{
		return "dordevo_exit_p_p_1";
	}
	public static String exitPortraitSmall()
	{
		return "dordevo_exit_p_s_1";
	}
	public static String exitPortraitLarge()
	{
		return "dordevo_exit_p_l_1";
	}
}
