/*
 * Serializable record for a picture: its urls, album name and id, a count, artist, synopsis, type,
 * source, file size, dimensions, and like and comment counts. Accessors store and return values
 * unchanged; a few spell the property differently from the field.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class Photo implements Serializable{
	private static final long serialVersionUID = 8517633545835124349L;
	
	private String pic_url;
	private String picalbname;
	private String picalbid;
	/**
	 * The count is held as a string, not a number.
	 */
	private String count;
	private int vid;
	private String vname;
	private int artid;
	private String artname;
	private String pic_small_url;
	private String mv_id;
	private String synopsis;
	private int type;
	/**
	 * These four start as empty strings, not null, and size and dimensions stay as text.
	 */
	private String source = "";
	private String filesize = "";
	private String width = "";
	private String height = "";
	
	//动态赞数量
	private int zanNum = -1;
	//评论数量
	private int commentNum = -1;
	
	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * The getter is getArtId while the setter is setArtid; each must be called with its own
	 * spelling.
	 */
	public int getArtId() {
		return artid;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}
	public String getPicalbid() {
		return picalbid;
	}

	public void setPicalbid(String picalbid) {
		this.picalbid = picalbid;
	}

	public String getPicalbname() {
		return picalbname;	
	}

	public void setPicalbname(String picalbname) {
		this.picalbname = picalbname;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getCount() {
		return count;
	}
 
	public void setCount(String count) {
		this.count = count;
	}
 
	/**
	 * Maps artname through getArtName/setArtName and vname through getVName/setVName, so the
	 * accessor names do not match the field spelling.
	 */
	public String getArtName() {
		return artname;
	}

	public void setArtName(String artname) {
		this.artname = artname;
	}

	public String getVName() {
		return vname;
	}

	public void setVName(String vname) {
		this.vname = vname;
	}

	/**
	 * Accessors are spelled Pic_Url over the field pic_url.
	 */
	public String getPic_Url() {
		return pic_url;
	}

	public void setPic_Url(String pic_url) {
		this.pic_url = pic_url;

	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	public String getMv_id() {
		return mv_id;
	}

	public void setMv_id(String mv_id) {
		this.mv_id = mv_id;
	}

	public String getPic_small_url() {
		return pic_small_url;
	}

	public void setPic_small_url(String pic_small_url) {
		this.pic_small_url = pic_small_url;
	}
	
}
