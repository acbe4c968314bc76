/*
 * BaseModel subtype carrying one verification code string, stored by setVCode.
 */
package com.torvira.api.bean;

/**
 * 短信验证码
 */
public class VCode extends BaseModel {

	private String vcode;

	public String getVcode() {
		return vcode;
	}

	public void setVCode(String vcode) {
		this.vcode = vcode;
	}
}
