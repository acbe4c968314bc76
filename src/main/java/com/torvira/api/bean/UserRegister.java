/*
 * Registration result as a BaseModel subtype holding the puid string.
 */
package com.torvira.api.bean;

/**
 * 注册结果
 */
public class UserRegister extends BaseModel {

	private String puid;

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}
}
