/*
 * A page within a chapter: it holds its PerChapter, one TrackEx, a top flag and a number; the
 * PerChapter lookups skip top pages when matching by track.
 */
package com.torvira.api.bean;

public class Page extends BaseChapter {
	private static final long serialVersionUID = 1L;
	private PerChapter chapter;
	private TrackEx track;
	private boolean isTop;
	private int no;

	public PerChapter getChapter() {
		return chapter;
	}

	public void setChapter(PerChapter chapter) {
		this.chapter = chapter;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public TrackEx getTrack() {
		return track;
	}

	public void setTrack(TrackEx track) {
		this.track = track;
	}
}
