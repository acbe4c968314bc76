/*
 * Adds a numeric tag id to BaseModel's response fields.
 */
package com.torvira.api.bean;

/**
 * 收藏
 */
public class Fav extends BaseModel {

	private int tagid;

	public int getTagid() {
		return tagid;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}
}
