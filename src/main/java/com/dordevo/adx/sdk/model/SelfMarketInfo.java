/*
 * Serializable extra data for an ad: a market name and an array of screenshot references, both
 * null until set.
 */
package com.dordevo.adx.sdk.model;

import java.io.Serializable;

/**
 * 扩展字段
 *
 */
public class SelfMarketInfo implements Serializable {
	public String marketName;
	public String[] screenshots;
}
