/*
 * String fields of one click rule, added to CtrlItem's and read by AdConfig's click-rule parsing.
 */
package ads.config;

public class ActionCtrlItem extends CtrlItem
{
	public String showClose;
	public String actionWeight;
	public String fbNative;
	public String hideClose;
	public String clickCtrl;
}
