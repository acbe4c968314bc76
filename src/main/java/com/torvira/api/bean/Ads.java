/*
 * Holds an ad's numeric id and type as plain properties; both read 0 until set.
 */
package com.torvira.api.bean;

/**
 * 广告
 */
public class Ads {

	private int id;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
