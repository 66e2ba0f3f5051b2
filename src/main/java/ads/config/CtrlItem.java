/*
 * One parsed control rule; selection uses condition and priority, the strings hold its settings.
 */
package ads.config;

public class CtrlItem
{
	public String condition;
	public int priority;
	
	public String weight;
	public String order;
	public String fillPriority;
	public String ecpmLevel;
	public String video;
}
