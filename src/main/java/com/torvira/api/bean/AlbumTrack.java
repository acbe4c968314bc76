/*
 * Serializable holder pairing an album with its tracks, kept both as an array and as an ArrayList;
 * the two are set independently and nothing here keeps them in step.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专辑及专辑下节目
 * 
 */
public class AlbumTrack implements Serializable{
	private static final long serialVersionUID = 1L;
	//专辑
	private Album album;
	//节目列表
	private TrackEx[] tracks;
	//用于解析的节目列表
	private ArrayList<TrackEx> list;
	
	public Album getAlbum() {
		return album;
	}
	public void setAlbum(Album album) {
		this.album = album;
	}
	public TrackEx[] getTracks() {
		return tracks;
	}
	public void setTracks(TrackEx[] tracks) {
		this.tracks = tracks;
	}
	public ArrayList<TrackEx> getList() {
		return list;
	}
	public void setList(ArrayList<TrackEx> list) {
		this.list = list;
	}
	
}
