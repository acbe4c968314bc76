/*
 * Serializable base class for response beans that carries the return code, the message and a list
 * count. ActivityInfo, Data, Goods, Fav and the other subclasses here inherit these fields.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 接口返回的基本信息：返回码（1 为成功）、返回信息与列表条数
 */
public class BaseModel implements Serializable {

	/**
	 * A fixed value keeps serialized subclasses readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;
	private int code;
	private String msg;
	private int listCount;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
}
