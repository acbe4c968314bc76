/*
 * Serializable record for one song entry: rights and policy strings, content and group codes, and
 * display strings such as song and singer names and an image URL. Every field is a String except
 * policys, a list of further Song objects, so numeric-looking values such as filesize and the
 * order flag stay text and are never parsed here.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Song implements Serializable {

	/**
	 * Fixed version id; changing it makes Java deserialization reject previously serialized songs.
	 */
	private static final long serialVersionUID = 1L;
	private String control;// 是否能申请
	private String des;// 不能申请原因
	private String contentid;
	private String groupcode;
	/**
	 * A String, so size arithmetic needs parsing by the caller; a non-numeric value is not
	 * rejected here.
	 */
	private String filesize;
	private String durl;
	private String policy;
	private String pid;
	private String pdes;
	private String ptype;
	private String validerrorinfo;// 权限
	/**
	 * retcode and validerrorinfo are stored as received; nothing in this class interprets them.
	 */
	private String retcode;
	private String rightsinfo;
	/**
	 * Nested Song objects, so a Song can contain policy entries of its own type; getPolicys
	 * returns the same list, which stays null until setPolicys.
	 */
	private ArrayList<Song> policys;
	private String  lrc;
	
	private String songname; //歌名
	private String singername;
	private String ablum;
	private String imgurl;
	/**
	 * Holds the strings "0" or "1" as the comment says; compare with equals, since == on Strings
	 * tests identity.
	 */
	private String order;//0为不预订，1为预订
	private String orderinfo;
	
	
	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPdes() {
		return pdes;
	}

	public void setPdes(String pdes) {
		this.pdes = pdes;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getValiderrorinfo() {
		return validerrorinfo;
	}

	public void setValiderrorinfo(String validerrorinfo) {
		this.validerrorinfo = validerrorinfo;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRightsinfo() {
		return rightsinfo;
	}

	public void setRightsinfo(String rightsinfo) {
		this.rightsinfo = rightsinfo;
	}

	public ArrayList<Song> getPolicys() {
		return policys;
	}

	public void setPolicys(ArrayList<Song> policys) {
		this.policys = policys;
	}
	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getSongname() {
		return songname;
	}

	public void setSongname(String songname) {
		this.songname = songname;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}
	
	public String getAblum() {
		return ablum;
	}

	public void setAblum(String ablum) {
		this.ablum = ablum;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	
	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	
	public String getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}

}
