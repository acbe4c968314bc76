/*
 * Describes one recommended item: a numeric id, a uuid string, name, int type, text, picpath and
 * address, an int urlType and an int position. Each value is a plain field with matching
 * accessors, 0 or null until set.
 */
package com.torvira.api.bean;

/**
 * 推荐项
 */
public class RecommendInfo {

	private int id;
	private String uuid;
	private String name;
	private int type;
	private String text;
	private String picpath;
	private String address;
	private int urlType;
	private int position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The uuid field is exposed as getUUID and setUUID, so JavaBeans-style introspection names the
	 * property UUID rather than uuid.
	 */
	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
