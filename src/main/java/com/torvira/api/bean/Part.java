/*
 * Holds one category: int id and type, a name, a synopsis and a picpath string. With no
 * constructor or initializer, the ints start at 0 and the strings at null.
 */
package com.torvira.api.bean;

/**
 * 分类
 */
public class Part {

	private int id;
	private int type;
	private String name;
	private String synopsis;
	private String picpath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
}
