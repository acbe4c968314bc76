/*
 * Holds an error code and its description, both as strings; nothing here checks either value.
 */
package com.torvira.api.bean;

/**
 * 通知结果
 */
public class Notice91 {

	private String errorCode;
	private String errorDesc;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
