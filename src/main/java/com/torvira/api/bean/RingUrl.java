/*
 * List of ring URLs as a BaseModel subtype; totalCount is stored apart from the list and is not
 * checked against its size.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 铃音的试听、下载地址列表
 */
public class RingUrl extends BaseModel {

	private int totalCount;
	private List<RingUrlInfo> list;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<RingUrlInfo> getList() {
		return list;
	}

	public void setList(List<RingUrlInfo> list) {
		this.list = list;
	}
}
