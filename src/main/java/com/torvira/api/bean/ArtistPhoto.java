/*
 * Pairs an Artist with an array of Photo entries. The setter stores the array reference itself, so
 * later changes to that array show through the getter.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Artist;

/**
 * 歌手写真
 */
public class ArtistPhoto {

	private Artist artist;
	private Photo[] photos;

	public Artist getArtist() {
		return artist;
	}

	public void setArtist(Artist artist) {
		this.artist = artist;
	}

	public Photo[] getPhotos() {
		return photos;
	}

	public void setPhotos(Photo[] photos) {
		this.photos = photos;
	}
}
