/*
 * Plain holder for a music package: packid and tagid ints, a packname, an intro text and the
 * pic_url string, all 0 or null until set.
 */
package com.torvira.api.bean;

/**
 * 音乐包
 */
public class MusicPackage {

	private int packid;
	private int tagid;
	private String packname;
	private String intro;
	private String pic_url;

	public int getPackid() {
		return packid;
	}

	public void setPackid(int packid) {
		this.packid = packid;
	}

	public int getTagid() {
		return tagid;
	}

	public void setTagid(int tagid) {
		this.tagid = tagid;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * The accessors keep the underscore (getPic_url, setPic_url), so code that matches properties
	 * by name sees pic_url.
	 */
	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
