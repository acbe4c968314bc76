/*
 * Pairs a code string with a name; both fields are null until their setters run.
 */
package com.torvira.api.bean;

/**
 * 静态词
 */
public class StaticWord {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
