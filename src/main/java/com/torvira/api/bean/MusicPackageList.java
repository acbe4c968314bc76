/*
 * One row of an album list: album id, name, picture and track count, one track's id and two name
 * strings, the artist, three resource flags, a play address and lyrics text. Every accessor stores
 * or returns its value with no conversion or checks.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 爱听专辑列表bean
 */
public class MusicPackageList implements Serializable {
	private static final long serialVersionUID = -3678874370304687977L;

	private int packid; // 专辑id
	private String packname; // 专辑名称
	private String pic_url; // 图片地址
	private int trk_num; // 歌曲数量
	/**
	 * The track id is a string, while packid and artid are ints; compare it as text.
	 */
	private String trackid; // 歌曲id
	private String track; // 歌曲名称
	/**
	 * A second name string kept apart from track; neither setter touches the other.
	 */
	private String track12530; // 歌曲名称

	private int artid; // 歌手id
	private String artname; // 歌手姓名

	/**
	 * These three flags are stored as ints with no boolean helper, so callers compare the values
	 * themselves; they read 0 until set.
	 */
	private int has_ring; // 是否有彩铃
	private int has_mp3seg; // 是否有多媒体彩铃
	private int has_mp3; // 是否有mp3资源
	private String playurl; // 播放地址
	
	/**
	 * Lyrics are held as one string.
	 */
	private String timelrc;// 歌词

	public int getPackid() {
		return packid;
	}

	public void setPackid(int packid) {
		this.packid = packid;
	}

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public String getPic_url() {
		return pic_url;
	}

	/**
	 * The parameter name differs from the field, so the plain assignment writes the field without
	 * needing this.
	 */
	public void setPic_url(String picUrl) {
		pic_url = picUrl;
	}

	public int getTrk_num() {
		return trk_num;
	}

	public void setTrk_num(int trkNum) {
		trk_num = trkNum;
	}

	public String getTrackid() {
		return trackid;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public String getTrack12530() {
		return track12530;
	}

	public void setTrack12530(String track12530) {
		this.track12530 = track12530;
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

	public int getHas_ring() {
		return has_ring;
	}

	public void setHas_ring(int has_ring) {
		this.has_ring = has_ring;
	}

	public int getHas_mp3seg() {
		return has_mp3seg;
	}

	public void setHas_mp3seg(int has_mp3seg) {
		this.has_mp3seg = has_mp3seg;
	}

	public int getHas_mp3() {
		return has_mp3;
	}

	public void setHas_mp3(int has_mp3) {
		this.has_mp3 = has_mp3;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public String getTimelrc() {
		return timelrc;
	}

	public void setTimelrc(String timelrc) {
		this.timelrc = timelrc;
	}
}
