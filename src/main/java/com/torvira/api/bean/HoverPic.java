/*
 * Describes a picture placed on a timeline: an id and type, a start point and a showing length
 * both in milliseconds, an image path, a synopsis, and the chapterid and trkid it belongs to. It
 * extends BaseModel and also declares Serializable; accessors only store and return values.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 悬浮图片
 */
public class HoverPic extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * 图片id
	 */
	private int id;
	/***
	 * 图片类型
	 */
	private int type;
	/*
	 * 时间点（ms）
	 */
	private long time_point;
	/*
	 * 展示时长（ms）
	 */
	private long time_during;
	/*
	 * 图片路径
	 */
	private String picpath;
	private String synopsis;
	/**
	 * Both ids are plain ints with no link checked here; they stay 0 until set.
	 */
	private int chapterid;
	private int trkid;
	
	public int getId() {
		return id;
	}


	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public int getChapterid() {
		return chapterid;
	}

	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}

	public int getTrkid() {
		return trkid;
	}

	public void setTrkid(int trkid) {
		this.trkid = trkid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type=type;
	}

	public long getTime_point() {
		return time_point;
	}

	/**
	 * Any long is accepted, including negative values; nothing here checks the value against
	 * time_during.
	 */
	public void setTime_point(long time_point) {
		this.time_point=time_point;
	}

	public long getTime_during() {
		return time_during;
	}

	public void setTime_during(long time_during) {
		this.time_during=time_during;
	}

}
