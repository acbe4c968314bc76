/*
 * Result as a BaseModel subtype carrying a phone number string and a bindcode string, both null
 * until set.
 */
package com.torvira.api.bean;

/**
 * 根据 IMSI 取得的手机号
 */
public class Phonebyimsi extends BaseModel {

	private String phone;
	private String bindcode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBindcode() {
		return bindcode;
	}

	public void setBindcode(String bindcode) {
		this.bindcode = bindcode;
	}
}
