/*
 * Holds one data item as plain properties with no logic: ints read 0 and strings read null until
 * they are set.
 */
package com.torvira.api.bean;

/**
 * 数据项
 */
public class DataInfo {

	/**
	 * cid and goodsid are separate ints, each set on its own.
	 */
	private int cid;
	private int type;
	private int goodsid;
	/**
	 * An int rather than a boolean, so any value is stored as given.
	 */
	private int isnew;
	private String name;
	private String synopsis;
	/**
	 * A path string stored unchanged; nothing here checks or builds it.
	 */
	private String picpath;
	/**
	 * Kept as text and never parsed as a date.
	 */
	private String boughtDate;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getBoughtDate() {
		return boughtDate;
	}

	public void setBoughtDate(String boughtDate) {
		this.boughtDate = boughtDate;
	}
}
