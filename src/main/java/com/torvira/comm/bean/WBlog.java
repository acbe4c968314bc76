/*
 * Serializable record of one microblog post, with the author's details, counts kept as text, and
 * an optional nested post that it forwards. Because a WBlog holds another WBlog through retweeted,
 * serializing a post also writes any forwarded post created on it.
 */
package com.torvira.comm.bean;

import java.io.Serializable;
import java.util.Date;

public class WBlog implements Serializable {
	private static final long serialVersionUID = 1L;
	private long tblogid;
	private String nickname;
	private String pic_url; // 头像
	private String content;
	private String thumbnail_pic;
	private String source;
	private Date time;
	/**
	 * The counts are strings, so they carry whatever text the source gave; parse them before
	 * comparing.
	 */
	private String commentNum;
	private String forwardNum;
	private int artid;
	private String artname;
	private int records;
	private int start;
	/**
	 * Has no setter; a forwarded post is filled by calling setters on the object that getRetweeted
	 * returns.
	 */
	private WBlog retweeted;

	public long getTblogid() {
		return tblogid;
	}

	public void setTblogid(long tblogid) {
		this.tblogid = tblogid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getForwardNum() {
		return forwardNum;
	}

	public void setForwardNum(String forwardNum) {
		this.forwardNum = forwardNum;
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

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}


	/**
	 * 被转发的微博，首次读取时创建
	 */
	public WBlog getRetweeted() {
		// The first read creates an empty post, so getRetweeted never returns null, and a null
		// check cannot tell whether a post forwards another. A freshly created one has tblogid 0
		// and null strings.
		if (retweeted == null) {
			retweeted = new WBlog();
		}
		return retweeted;
	}
}
