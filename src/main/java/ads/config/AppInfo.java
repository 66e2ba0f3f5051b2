/*
 * Name, package, URI and web URL of one appinfo entry, found by name.
 */
package ads.config;

public class AppInfo
{
	public String name;
	public String pkgName;
	public String uri;
	public String webUrl;
}
