/*
 * Serializable holder for an artist: the int artid, artname, pic_url, the art_py string and an
 * index key, all 0 or null until set.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

public class Artist implements Serializable {
	/**
	 * Pinned to 1, so the class version stays fixed across edits and whether stored instances
	 * still load depends on the field layout alone.
	 */
	private static final long serialVersionUID = 1L;
	private int artid;
	private String artname;
	private String pic_url;
	private String art_py;
	private String key; // 拼音首字母索引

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

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getArt_py() {
		return art_py;
	}

	public void setArt_py(String art_py) {
		this.art_py = art_py;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
