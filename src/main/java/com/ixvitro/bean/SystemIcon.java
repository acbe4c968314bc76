/*
 * Holds the file path of one built-in avatar.
 */
package com.ixvitro.bean;

/**
 * 系统头像
 */
public class SystemIcon {

	private String path;

	public SystemIcon(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
