/*
 * Describes one tag: a string id and name, an int type, a pic string, a time string and the trkNum
 * count. The id is a String here, unlike the int ids of Part and MusicPackage, so comparisons need
 * equals rather than ==.
 */
package com.torvira.api.bean;

/**
 * 标签
 */
public class TagsItem {

	private String id;
	private String name;
	private int type;
	private String pic;
	private String time;
	private int trkNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTrkNum() {
		return trkNum;
	}

	public void setTrkNum(int trkNum) {
		this.trkNum = trkNum;
	}
}
