/*
 * Serializable list of tracks: addTrack wraps each Track in a new PlaylistEntry and appends it,
 * and getTrack reads by zero-based index, so an index outside 0 to size()-1 throws
 * IndexOutOfBoundsException.
 */
package com.torvira.comm.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放列表
 */
public class Playlist implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 4: 只播放当前一首，播完即停
	 */
	private int playmode;
	/**
	 * Starts empty and has no setter, so size() and isEmpty() work before any track is added.
	 */
	private ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();

	public int getPlaymode() {
		return playmode;
	}

	public void setPlaymode(int playmode) {
		this.playmode = playmode;
	}

	public void addTrack(Track track) {
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(track);
		entries.add(entry);
	}

	public PlaylistEntry getTrack(int index) {
		return entries.get(index);
	}

	public int size() {
		return entries.size();
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}
}
