/*
 * Holds one news item as plain properties with no logic. Int fields read 0 and strings read null
 * until they are set.
 */
package com.torvira.api.bean;

/**
 * 资讯
 */
public class Information {

	/**
	 * id and newsid are two separate ints, each set on its own.
	 */
	private int id;
	private int newsid;
	private int type;
	private int artid;
	private String artname;
	private String title;
	private String synopsis;
	/**
	 * Kept as text and never parsed as a date or time.
	 */
	private String datetime;
	private String source;
	/**
	 * The underscore stays in the accessor names getPic_url and setPic_url.
	 */
	private String pic_url;
	/**
	 * goodid is a string, unlike the int ids in this class.
	 */
	private String goodid;
	/**
	 * A separate int from the other ids; nothing here links it to them.
	 */
	private int picAlbumID;
	/**
	 * start, records and count are plain ints stored as given; nothing here checks them against
	 * each other.
	 */
	private int start;
	private int records;
	private int count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getGoodid() {
		return goodid;
	}

	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}

	public int getPicAlbumID() {
		return picAlbumID;
	}

	public void setPicAlbumID(int picAlbumID) {
		this.picAlbumID = picAlbumID;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
