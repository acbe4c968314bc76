/*
 * One ring URL: an int type, the url string, a long endtime, the downloadBety int and a delay int.
 * Values are stored as given, and endtime is not compared with any clock here.
 */
package com.torvira.api.bean;

/**
 * 铃音地址
 */
public class RingUrlInfo {

	private int type;
	private String url;
	private long endtime;
	private int downloadBety;
	private int delay;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public int getDownloadBety() {
		return downloadBety;
	}

	public void setDownloadBety(int downloadBety) {
		this.downloadBety = downloadBety;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
