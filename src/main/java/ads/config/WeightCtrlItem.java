/*
 * Weight rule tied to an ad type or "default", searched by selectAdWeight.
 */
package ads.config;

public class WeightCtrlItem extends CtrlItem
{
	public String adType;
}
