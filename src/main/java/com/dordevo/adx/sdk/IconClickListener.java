/*
 * A single no-argument callback, onIconClick, for a host to implement.
 */
package com.dordevo.adx.sdk;

public interface IconClickListener {

    void onIconClick();

}
