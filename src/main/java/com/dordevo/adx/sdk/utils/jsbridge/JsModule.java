/*
 * The name returned here is the module segment that a page's call URL uses.
 */
package com.dordevo.adx.sdk.utils.jsbridge;

/**
 * A group of static methods a page may call through JSBridge, each taking the activity and the
 * page's argument string.
 */
public interface JsModule {
    String getModuleName();
}
