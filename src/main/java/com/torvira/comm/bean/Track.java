/*
 * Plain serializable record of one song or ring, filled and read through getters and setters that
 * do no checks of their own. The download manager serializes whole Track objects into its job
 * table and reads them back, so the fields here are part of that stored format.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

/**
 * 歌曲/铃声的基本信息
 */
public class Track implements Serializable {
	/**
	 * Kept fixed so that rows serialized earlier still deserialize after fields are added or
	 * removed. Changing a field's type instead makes the download manager's toTrack return null,
	 * and that row is then skipped on load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The download manager uses this as the job key and as the stem of the file name, so every
	 * queued track needs a non-null id.
	 */
	private String trackid; // 歌曲id
	private String track; // 歌曲名
	private String track12530;
	/**
	 * The download manager fetches from this address and takes the saved file's extension from its
	 * path.
	 */
	private String playurl; // 试听/下载地址
	private String pic_url;
	private String artname; // 歌手名
	private String album; // 专辑
	/**
	 * Kept as text, not a number; parse it before doing any arithmetic.
	 */
	private String filesize; // 文件大小(KB)
	/**
	 * An int of milliseconds holds up to about 24 days.
	 */
	private int len; // 时长(毫秒)
	private String timelrc; // 歌词
	private String topic;
	/**
	 * The has_ flags are ints, and nothing here limits them to 0 and 1.
	 */
	private int has_mp3;
	private int has_ring;
	private int has_mp3seg;
	private String pid; // 商品id
	private int trackType; // 1 铃声
	private int ringType;
	private long createTime;
	private int downloaded; // 1 已下载
	private int artid;
	/**
	 * The three album picture sizes are independent fields; none falls back to another when it is
	 * empty.
	 */
	private String albPicUrl_Big;
	private String albPicUrl_Normal;
	private String albPicUrl_Small;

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

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getArtname() {
		return artname;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getTimelrc() {
		return timelrc;
	}

	public void setTimelrc(String timelrc) {
		this.timelrc = timelrc;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public int getHas_mp3() {
		return has_mp3;
	}

	public void setHas_mp3(int has_mp3) {
		this.has_mp3 = has_mp3;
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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getTrackType() {
		return trackType;
	}

	public void setTrackType(int trackType) {
		this.trackType = trackType;
	}

	public int getRingType() {
		return ringType;
	}

	public void setRingType(int ringType) {
		this.ringType = ringType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public int getArtid() {
		return artid;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public String getAlbPicUrl_Big() {
		return albPicUrl_Big;
	}

	public void setAlbPicUrl_Big(String albPicUrl_Big) {
		this.albPicUrl_Big = albPicUrl_Big;
	}

	public String getAlbPicUrl_Normal() {
		return albPicUrl_Normal;
	}

	public void setAlbPicUrl_Normal(String albPicUrl_Normal) {
		this.albPicUrl_Normal = albPicUrl_Normal;
	}

	public String getAlbPicUrl_Small() {
		return albPicUrl_Small;
	}

	public void setAlbPicUrl_Small(String albPicUrl_Small) {
		this.albPicUrl_Small = albPicUrl_Small;
	}

}
