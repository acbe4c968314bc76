/*
 * Serializable holder for a state value and the like and comment counts; all three default to 0,
 * and setters store any value, negatives included.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 点赞、评论数bean
 * 
 */
public class Laud implements Serializable {

	private static final long serialVersionUID = 1L;
	private int state; // 赞状态
	private int laudnum; // 点赞数量
	private int commentnum; // 评论数量

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getLaudnum() {
		return laudnum;
	}

	public void setLaudnum(int laudnum) {
		this.laudnum = laudnum;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
}
