/*
 * Login result as a BaseModel subtype holding the puid string.
 */
package com.torvira.api.bean;

/**
 * 登录结果
 */
public class UserLogin extends BaseModel {

	private String puid;

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}
}
