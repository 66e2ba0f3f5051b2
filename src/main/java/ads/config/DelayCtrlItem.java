/*
 * Interstitial delay rule whose strings become DelayConfig maps and start position.
 */
package ads.config;

public class DelayCtrlItem extends CtrlItem
{
	public String posWeight;
	public String delayTime;
	public String delayType;
	public String startPos;
}
