/*
 * The tests set it in onBeforeInit, ahead of the SDK's config fetch.
 */
package ads.config;

/**
 * The package name the host reports itself as (SDKAgent.setPackageName); null means its own.
 */
public class PackageConfig {
    public static String packageName;
}
