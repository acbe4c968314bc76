/*
 * Plain holder for one message: id, title, content, the type and btype int codes, an address, a
 * time string and a read value. It is not Serializable and extends no other type.
 */
package com.torvira.api.bean;

/**
 * 消息
 */
public class MessageInfo {

	private int id;
	private String title;
	private String content;
	private int type;
	private int btype;
	private String address;
	/**
	 * Kept as text; no parsing happens here.
	 */
	private String time;
	/**
	 * An int code rather than a boolean, 0 until set.
	 */
	private int read;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBtype() {
		return btype;
	}

	public void setBtype(int btype) {
		this.btype = btype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
