/*
 * Enum singleton holding one base API URL string. It reads as null until setApiUrl is called.
 */
package com.torvira.api;

public enum InitApiUrl {
	INSTANCE;
	private String ApiUrl;
	
	public String getApiUrl() {
		return ApiUrl;
	}
	public void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}
}
