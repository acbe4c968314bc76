/*
 * Holds one activity record together with the response code, message and list count inherited from
 * BaseModel. Every field is a plain property with no validation: strings stay null and ints stay 0
 * until set.
 */
package com.torvira.api.bean;

/**
 * 活动信息
 */
public class ActivityInfo extends BaseModel {

	/**
	 * The id is kept as text, unlike the int ids in Ads and Album.
	 */
	private String id;
	private String name;
	/**
	 * btype, contype and status are bare ints; any value is stored as given.
	 */
	private int btype;
	private int contype;
	private String content;
	private String logopath;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBtype() {
		return btype;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public int getContype() {
		return contype;
	}

	public void setContype(int contype) {
		this.contype = contype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogopath() {
		return logopath;
	}

	public void setLogopath(String logopath) {
		this.logopath = logopath;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
