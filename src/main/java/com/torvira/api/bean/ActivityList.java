/*
 * Pairs a total count with a list of ActivityInfo items on top of BaseModel's fields; the list
 * stays null until it is set.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityList extends BaseModel {

	/**
	 * Set separately from the list, so it need not equal the list's size.
	 */
	private int totalCount;
	private List<ActivityInfo> activityInfos;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<ActivityInfo> getActivityInfos() {
		return activityInfos;
	}

	public void setActivityInfos(List<ActivityInfo> activityInfos) {
		this.activityInfos = activityInfos;
	}
}
