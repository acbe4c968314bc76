/*
 * One follow-up step after the open call: an int type code with a url string and a value string,
 * all stored as given.
 */
package com.torvira.api.bean;

/**
 * 开通彩铃的后续操作
 */
public class OpenCrbtItem {

	private int type;
	private String url;
	private String value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
