/*
 * Holds only the access token, set from stored preferences.
 */
package com.torvira.comm.weibo;

/**
 * 最近一次登录的微博用户
 */
public class WeiboUserInfo {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
