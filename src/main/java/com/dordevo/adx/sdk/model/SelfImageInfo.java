/*
 * Plain serializable holder, read field by field; both fields stay null until set.
 */
package com.dordevo.adx.sdk.model;

import java.io.Serializable;

/**
 * One image of a self ad: its orientation or shape ("l", "p" or "s") and its file under the app's
 * image folder on the ad server.
 */
public class SelfImageInfo implements Serializable {
	public String orientation;
	public String path;
}
