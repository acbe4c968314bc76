/*
 * Holds an artist's detailed profile as plain properties with no logic. Strings read null and ints
 * read 0 until set. intro, info and synopsis are three separate text fields, each set on its own
 * with no link between them.
 */
package com.torvira.api.bean;

/**
 * 歌手详细信息
 */
public class ArtistEx {

	/**
	 * artid is the only numeric identifier; weiboId, below, is text.
	 */
	private int artid;
	private String artname;
	/**
	 * artename and name are separate from artname; each is set on its own.
	 */
	private String artename;
	private String name;
	/**
	 * Stored as free text, not an enum or a flag.
	 */
	private String sex;
	/**
	 * Kept as text and never parsed as a date.
	 */
	private String birthday;
	private String area;
	private String info;
	private String intro;
	private String synopsis;
	/**
	 * The underscore stays in the accessor names getPic_url and setPic_url.
	 */
	private String pic_url;
	/**
	 * A string id paired with the int weiboType; the two are set independently.
	 */
	private String weiboId;
	private int weiboType;

	public int getArtid() {
		return artid;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public String getArtname() {
		return artname;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public String getArtename() {
		return artename;
	}

	public void setArtename(String artename) {
		this.artename = artename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}

	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}
}
