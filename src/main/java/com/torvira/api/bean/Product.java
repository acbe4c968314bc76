/*
 * Serializable data holder for one entry that extends BaseChapter and adds id, title, text,
 * picture, top-content and rule fields, each with a plain getter and setter. Nothing is computed:
 * every value is set by a caller and read back unchanged, so the numeric codes described on the
 * fields are only stored, never checked here.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Product  extends BaseChapter implements Serializable {
	/**
	 * Keep this value fixed while serialized instances must stay readable; a changed value makes
	 * Java deserialization reject older data.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private int type;
	private String text;
	private String proId;
	private boolean haveTop;// 是否有置顶内容
	/**
	 * Exposed as isKong() and setKong, so JavaBeans introspection sees the property as kong, not
	 * isKong.
	 */
	private boolean isKong;// 是否是无歌曲专辑
	private String picpath;
	private String address;// 置顶内容地址
	private int time_during;// 默认停留时间
	private String appuuid;
	private int showType;// 0：规则不在首页展示；1：规则在首页展示；其他规则展示
	private int adType;// 只有showType在1的情况有值；1、2：图片；3：视频；type=0，点击显示链接；type=1，浏览器打开链接;type=3没有链接地址；type=2除点击显示链接、浏览器打开链接外还有图片描述；默认：0
	private int ad_probability; // 规则的概率，0：准确匹配；1：模糊匹配；其他：准备匹配
	/**
	 * Stored apart from keylist: setting either one never updates the other, so this count can
	 * differ from keylist.size().
	 */
	private int keylist_count;// 规则中的键值总个数
	/**
	 * getKeylist returns this same list object, so changes a caller makes to it show up in this
	 * Product; it stays null until setKeylist is called.
	 */
	private ArrayList<AdvertKey> keylist; //键值对象

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isKong() {
		return isKong;
	}

	public void setKong(boolean isKong) {
		this.isKong = isKong;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public boolean isHaveTop() {
		return haveTop;
	}

	public void setHaveTop(boolean haveTop) {
		this.haveTop = haveTop;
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

	public int getTime_during() {
		return time_during;
	}

	public void setTime_during(int time_during) {
		this.time_during = time_during;
	}

	public String getAppuuid() {
		return appuuid;
	}

	public void setAppuuid(String appuuid) {
		this.appuuid = appuuid;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getAd_probability() {
		return ad_probability;
	}

	public void setAd_probability(int ad_probability) {
		this.ad_probability = ad_probability;
	}

	public int getKeylist_count() {
		return keylist_count;
	}

	public void setKeylist_count(int keylist_count) {
		this.keylist_count = keylist_count;
	}

	public ArrayList<AdvertKey> getKeylist() {
		return keylist;
	}

	public void setKeylist(ArrayList<AdvertKey> keylist) {
		this.keylist = keylist;
	}

}
