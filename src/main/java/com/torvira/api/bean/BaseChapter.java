/*
 * Serializable base class that holds a chapter's type, title and position as plain properties.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 书本章节的基类
 */
public class BaseChapter implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	private String title;
	private int pos;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
