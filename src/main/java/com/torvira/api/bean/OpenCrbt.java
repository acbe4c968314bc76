/*
 * Result of the Crbt open call as a BaseModel subtype: an int res code, a message, and a list of
 * OpenCrbtItem follow-up steps.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 开通彩铃结果
 */
public class OpenCrbt extends BaseModel {

	private int res;
	private String message;
	private List<OpenCrbtItem> openList;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<OpenCrbtItem> getOpenList() {
		return openList;
	}

	public void setOpenList(List<OpenCrbtItem> openList) {
		this.openList = openList;
	}
}
