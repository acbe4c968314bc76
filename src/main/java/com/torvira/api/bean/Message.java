/*
 * Wraps a page of messages as a BaseModel subtype: lastTime as text, a count, and the list of
 * MessageInfo entries.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class Message extends BaseModel {

	private String lastTime;
	/**
	 * Stored separately from the list and not derived from messageList.size().
	 */
	private int count;
	private ArrayList<MessageInfo> messageList;

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<MessageInfo> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<MessageInfo> messageList) {
		this.messageList = messageList;
	}
}
