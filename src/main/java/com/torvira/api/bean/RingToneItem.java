/*
 * Serializable flat item describing one ring tone, with an id, picture path, text, play time, type
 * codes, URL, caller and DIY fields, all read and written through plain accessors.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class RingToneItem implements Serializable {
	
	/**
	 * Fixed version id for Java serialization of this item.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ringid is an int, while RingInfo's sourceid is a String, so moving data between them needs a
	 * conversion.
	 */
	private int ringid;
	private String picpath;
	private String introduction;
	private String name;
	private int playtime;
	private int type;
	private int sptype;
	private String url;
	private String caller;
	/**
	 * Unlike RingInfo, whose getIsdiy returns a boolean, this class returns the raw int from
	 * getIsdiy, so callers test the value themselves.
	 */
	private int isdiy;
	private int diystate;
	

	public int getRingid() {
		return ringid;
	}

	public void setRingid(int ringid) {
		this.ringid = ringid;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlaytime() {
		return playtime;
	}

	public void setPlaytime(int playtime) {
		this.playtime = playtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSptype() {
		return sptype;
	}

	public void setSptype(int sptype) {
		this.sptype = sptype;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public int getIsdiy() {
		return isdiy;
	}

	public void setIsdiy(int isdiy) {
		this.isdiy = isdiy;
	}

	public int getDiystate() {
		return diystate;
	}

	public void setDiystate(int diystate) {
		this.diystate = diystate;
	}

}
