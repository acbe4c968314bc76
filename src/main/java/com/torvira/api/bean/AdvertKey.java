/*
 * Pairs a string id with an ad keyword as plain properties; both stay null until set.
 */
package com.torvira.api.bean;

/**
 * 广告关键字
 */
public class AdvertKey {

	private String id;
	private String key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
