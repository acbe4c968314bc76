/*
 * Holds a user limit configuration as a BaseModel subtype: the total_count and list_count ints,
 * the list of UserLimitConfigItem entries, and a json string. The counts are stored as given and
 * are not derived from limitItems.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 用户限制配置
 */
public class UserLimitConfig extends BaseModel {

	private int total_count;
	private int list_count;
	private ArrayList<UserLimitConfigItem> limitItems;
	private String json;

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getList_count() {
		return list_count;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}

	public ArrayList<UserLimitConfigItem> getLimitItems() {
		return limitItems;
	}

	public void setLimitItems(ArrayList<UserLimitConfigItem> limitItems) {
		this.limitItems = limitItems;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
