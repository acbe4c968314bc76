/*
 * Serializable favorite-list entry with an id, a count and its tracks. favlist_count is stored as
 * given and not derived from tracks, so it can differ from tracks.size(); tracks starts null.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人中心收藏
 * 
 */
public class Collect implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	private int favlist_count;
	
	private ArrayList<CollectTrack> tracks;

	public int getFavlist_count() {
		return favlist_count;
	}

	public void setFavlist_count(int favlist_count) {
		this.favlist_count = favlist_count;
	}

	public ArrayList<CollectTrack> getTracks() {
		return tracks;
	}

	public void setTracks(ArrayList<CollectTrack> tracks) {
		this.tracks = tracks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
}
