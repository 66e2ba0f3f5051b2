/*
 * Plain holder pairing an ad type with a name; both public fields start null.
 */
package com.dordevo.adx.sdk.model;

public class AdBase {
	public String type;
	public String name;
}
