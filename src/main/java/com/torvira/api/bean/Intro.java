/*
 * Chapter type that adds an id, one optional hover Track and an array of HoverPic entries; both
 * start null and stay null until their setters run.
 */
package com.torvira.api.bean;

import com.torvira.comm.bean.Track;

import java.io.Serializable;

public class Intro extends BaseChapter implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private Track hoverTrack = null;
	private HoverPic[] hoverPic = null;
	
	public HoverPic[] getHoverPic() {
		return hoverPic;
	}

	public void setHoverPic(HoverPic[] hoverPic) {
		this.hoverPic = hoverPic;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Spelled gethoverTrack/sethoverTrack with a lowercase h.
	 */
	public Track gethoverTrack() {
		return hoverTrack;
	}

	public void sethoverTrack(Track hoverTrack) {
		this.hoverTrack = hoverTrack;
	}
}
