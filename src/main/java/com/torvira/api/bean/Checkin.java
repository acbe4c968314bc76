/*
 * Carries the check-in reply as plain fields with getters and setters: display text, media paths,
 * ads, pay settings and an upgrade flag. Pay state and the upgrade flag are raw ints whose values
 * are named by the nested Paystate and Update constants. Nothing here checks that a stored value
 * is one of those constants.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 签到信息
 */
public class Checkin extends BaseModel {
	private static final long serialVersionUID = 1L;
	
	private String update;  // 更新内容
	private String logs;    // 操作日志
	private String text;    // 进行广告显示的文字信息
	private String picpath; // 用于展示的图片相对地址
	private String audiopath; // 用于端上播放的压缩音频相对地址
	private String vediopath; // 用于端上播放的视频文件相对地址
	private ArrayList<Ads> adsList; //广告列表 
	/**
	 * Kept as the raw string received; this class does not split or parse it.
	 */
	private String paytypes;  //服务器支持的支付方式
	public String getPaytypes() {
		return paytypes;
	}

	public void setPaytypes(String paytypes) {
		this.paytypes = paytypes;
	}

	/**包月/买断状态*/
	private int paystate;
	//升级标识
	private int isupdate;
	
	public ArrayList<Ads> getAdsList() {
		return adsList;
	}

	public void setAdsList(ArrayList<Ads> adsList) {
		this.adsList = adsList;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getLogs() {
		return logs;
	}

	public void setLogs(String logs) {
		this.logs = logs;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}

	public String getVediopath() {
		return vediopath;
	}

	public void setVediopath(String vediopath) {
		this.vediopath = vediopath;
	}

	public int getPaystate() {
		return paystate;
	}

	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}

	/** 包月/买断状态 */
	public class Paystate{
		public static final int DEFAULT= 0;
		public static final int BUY_OUT = 2;
		public static final int MONTHLY_PAYMENT = 1;
	}
	
	/** 升级标识 */
	public class Update{
		/**
		 * NO_FORCE 0 and FORCE 1 are the values compared with isupdate.
		 */
		public static final int NO_FORCE= 0;
		public static final int FORCE = 1;
	}
}
