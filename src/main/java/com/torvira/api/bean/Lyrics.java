/*
 * Holds the tracks of a lyrics result as a BaseModel subtype; the list stays null until setTracks
 * runs.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;
import java.util.ArrayList;

/**
 * 歌词
 */
public class Lyrics extends BaseModel {

	private ArrayList<Track> tracks;

	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public void setTracks(ArrayList<Track> tracks) {
		this.tracks = tracks;
	}
}
