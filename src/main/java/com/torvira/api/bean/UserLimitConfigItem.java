/*
 * One limit rule: the ulcid, a ulc_name string, and the int codes ulc_stype, ulc_type,
 * ulcoperating and ulc_num. The accessors keep the underscores of the field names, so name-based
 * mapping uses names such as ulc_name.
 */
package com.torvira.api.bean;

/**
 * 用户限制配置项
 */
public class UserLimitConfigItem {

	private int ulcid;
	private String ulc_name;
	private int ulc_stype;
	private int ulc_type;
	private int ulcoperating;
	/**
	 * An int that is 0 until set.
	 */
	private int ulc_num;

	public int getUlcid() {
		return ulcid;
	}

	public void setUlcid(int ulcid) {
		this.ulcid = ulcid;
	}

	public String getUlc_name() {
		return ulc_name;
	}

	public void setUlc_name(String ulc_name) {
		this.ulc_name = ulc_name;
	}

	public int getUlc_stype() {
		return ulc_stype;
	}

	public void setUlc_stype(int ulc_stype) {
		this.ulc_stype = ulc_stype;
	}

	public int getUlc_type() {
		return ulc_type;
	}

	public void setUlc_type(int ulc_type) {
		this.ulc_type = ulc_type;
	}

	public int getUlcoperating() {
		return ulcoperating;
	}

	public void setUlcoperating(int ulcoperating) {
		this.ulcoperating = ulcoperating;
	}

	public int getUlc_num() {
		return ulc_num;
	}

	public void setUlc_num(int ulc_num) {
		this.ulc_num = ulc_num;
	}
}
