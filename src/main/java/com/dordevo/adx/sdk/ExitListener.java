package com.dordevo.adx.sdk;

/**
 * Single-method callback that showExit hands to its task.
 */
public interface ExitListener {

    void exit();

}
