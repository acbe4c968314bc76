/*
 * Serializable holder of one Track; the download manager wraps each restored track in one.
 */
package com.torvira.comm.bean;

import java.io.Serializable;

public class PlaylistEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private Track track;

	public Track getTrack() {
		return track;
	}

	public void setTrack(Track track) {
		this.track = track;
	}

}
