/*
 * Holds a list of DataInfo items with count and totalCount, plus a pubKey string, on top of
 * BaseModel's fields.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 数据列表
 */
public class Data extends BaseModel {

	/**
	 * count and totalCount are stored as given; nothing ties either of them to list's size.
	 */
	private int count;
	private int totalCount;
	private String pubKey;
	private List<DataInfo> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getPubKey() {
		return pubKey;
	}

	public void setPubKey(String pubKey) {
		this.pubKey = pubKey;
	}

	public List<DataInfo> getList() {
		return list;
	}

	public void setList(List<DataInfo> list) {
		this.list = list;
	}
}
