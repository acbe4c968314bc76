/*
 * Adds res, resmsg and message to BaseModel's response fields. message is an int, while resmsg
 * holds the text.
 */
package com.torvira.api.bean;

/**
 * 彩铃设置结果
 */
public class IxviTro extends BaseModel {

	private int res;
	private String resmsg;
	private int message;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public String getResmsg() {
		return resmsg;
	}

	public void setResmsg(String resmsg) {
		this.resmsg = resmsg;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}
}
