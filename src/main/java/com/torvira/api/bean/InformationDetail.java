/*
 * Holds the full version of a news item as plain properties with no logic. Ints read 0 and strings
 * read null until they are set.
 */
package com.torvira.api.bean;

/**
 * 资讯详情
 */
public class InformationDetail {

	private int newsid;
	private int type;
	private int artid;
	private String artname;
	private String title;
	private String source;
	/**
	 * The full text, stored unchanged.
	 */
	private String content;
	/**
	 * datetime and endtime are both text and never parsed, so nothing checks their order.
	 */
	private String datetime;
	private String endtime;
	private String address;
	/**
	 * Stored as one string rather than separate numbers; nothing here splits it or checks its
	 * format.
	 */
	private String addr_xy;
	/**
	 * A separate string from address, set on its own.
	 */
	private String order_addr;
	/**
	 * The underscore stays in the accessor names getPic_url and setPic_url.
	 */
	private String pic_url;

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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddr_xy() {
		return addr_xy;
	}

	public void setAddr_xy(String addr_xy) {
		this.addr_xy = addr_xy;
	}

	public String getOrder_addr() {
		return order_addr;
	}

	public void setOrder_addr(String order_addr) {
		this.order_addr = order_addr;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
