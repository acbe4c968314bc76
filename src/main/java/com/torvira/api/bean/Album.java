/*
 * Holds one album's data as plain properties with no logic. Int fields read 0 and strings read
 * null until they are set, and nothing checks that the values are consistent with each other.
 */
package com.torvira.api.bean;

/**
 * 专辑
 */
public class Album {

	/**
	 * artid and artistid are two separate ints, each set on its own.
	 */
	private int artid;
	private int artistid;
	/**
	 * A bare int code; any value is accepted.
	 */
	private int type;
	private String album;
	private String artname;
	private String language;
	private String genre;
	private String corp;
	/**
	 * Kept as text and never parsed, so its format is whatever the setter received.
	 */
	private String launchtime;
	private String intro;
	/**
	 * The underscore stays in the accessor names, so the getter and setter are getPic_url and
	 * setPic_url.
	 */
	private String pic_url;

	public int getArtid() {
		return artid;
	}

	public void setArtid(int artid) {
		this.artid = artid;
	}

	public int getArtistid() {
		return artistid;
	}

	public void setArtistid(int artistid) {
		this.artistid = artistid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtname() {
		return artname;
	}

	public void setArtname(String artname) {
		this.artname = artname;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getCorp() {
		return corp;
	}

	public void setCorp(String corp) {
		this.corp = corp;
	}

	public String getLaunchtime() {
		return launchtime;
	}

	public void setLaunchtime(String launchtime) {
		this.launchtime = launchtime;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
