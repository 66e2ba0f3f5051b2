/*
 * Mutable record of one reported ad event. Its public string fields each have a getter and setter,
 * and no method validates or converts a value, so every field is null until set.
 */
package com.dordevo.adx.sdk.model;

public class EventInfo {
	public String adtype;
	public String page;
	public String event;
	public String obj;
	public String res;
	public String src;
	public String net;
	public String t;
	public String entry;


	/**
	 * The accessors only read or write the public field, so direct field writes and setter calls
	 * are interchangeable.
	 */
	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getNet() {
		return net;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}
}
