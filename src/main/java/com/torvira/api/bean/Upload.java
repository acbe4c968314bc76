/*
 * Upload result as a BaseModel subtype: an int id, a url and a picpath string, all stored as set.
 */
package com.torvira.api.bean;

/**
 * 上传结果
 */
public class Upload extends BaseModel {

	private int id;
	private String url;
	private String picpath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
}
