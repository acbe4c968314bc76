/*
 * Serializable result holder for ring queries, extending BaseModel with two counts, one RingInfo
 * and a list of RingInfo.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

public class Ring extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private int totalCount;
	private int listCount;
	/**
	 * The single ringInfo and ringInfoList are separate fields; setting one leaves the other
	 * untouched, and both start null.
	 */
	private RingInfo ringInfo;
	private List<RingInfo> ringInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public RingInfo getRingInfo() {
		return ringInfo;
	}

	public void setRingInfo(RingInfo ringInfo) {
		this.ringInfo = ringInfo;
	}

	public List<RingInfo> getRingInfoList() {
		return ringInfoList;
	}

	public void setRingInfoList(List<RingInfo> ringInfoList) {
		this.ringInfoList = ringInfoList;
	}




}
