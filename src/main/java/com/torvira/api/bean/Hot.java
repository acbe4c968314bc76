/*
 * Serializable holder for a hot item's id, title, type, intro, picture url and short address; each
 * accessor stores or returns the value unchanged, with no checks.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 热点详细信息
 */
public class Hot implements Serializable {
	private static final long serialVersionUID = 8517633545835124349L;
	private int Id;
	private String Title;
	private int Type;
	private String Intro;
	private String Pic_url;
	private String short_address;



	/**
	 * The accessor pair is spelled getid/setid with a lowercase id, so code that looks members up
	 * by name must use that exact spelling.
	 */
	public int getid() {
		return Id;
	}

	public void setid(int Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;

	}

	public void setIntro(String Intro) {
		this.Intro = Intro;
	}

	public String getIntro() {
		return Intro;
	}

	public void setPic_url(String Pic_url) {
		this.Pic_url = Pic_url;
	}

	public String getPic_url() {
		return Pic_url;
	}

	public String getShort_address() {
		return short_address;
	}

	public void setShort_address(String short_address) {
		this.short_address = short_address;
	}
}
