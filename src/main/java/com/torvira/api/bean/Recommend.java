/*
 * Result holder for a recommendation request: BaseModel plus a total, a list count and the list of
 * RecommendInfo items, with nested classes grouping the int codes for item type, link opening mode
 * and display position. The constant classes are inner classes, but their compile-time constants
 * are read without an instance, as Recommend.Position.HOT_TAG.
 */
package com.torvira.api.bean;

import java.util.List;

public class Recommend extends BaseModel{

	/**
	 * totalCount and listCount are independent stored numbers; neither is derived from
	 * recommendInfoList, so a caller must keep them consistent.
	 */
	private int totalCount;
	private int listCount;
	private List<RecommendInfo> recommendInfoList;

	/** 推荐类型 */
	public class Type {
		/** 文字*/
		public static final int TEXT = 0;
		/** 链接*/
		public static final int CHAIN = 1;
		/** 专辑*/
		public static final int COLUMN = 2;
		/** 铃音*/
		public static final int RING = 3;
	}
	/** 打开方式 0：内部浏览器 1：外部浏览器 */
	public class UrlType {
		/** 内部浏览器 */
		public static final int INTERNAL_BROWSER = 0;
		/** 外部浏览器 */
		public static final int EXTERNAL_BROWSER = 1;
	}

	/** 推荐位置 */
	public class Position {
		/** 滚动内容位 */
		public static final int ROLL_TAG = 1;
		/** 热点标签点 */
		public static final int HOT_TAG = 2;
		/** 更多推荐位 */
		public static final int MORE_APP = 3;
		/** 左侧来电 */
		public static final int CALL_LEFT = 4;
		/** 右侧来电 */
		public static final int CALL_RIGHT = 5;
		/** 中央来电*/
		public static final int CALL_CENTER = 6;
		/** 左侧消息 */
		public static final int MSG_LEFT = 7;
		/** 右侧消息 */
		public static final int MSG_RIGHT = 8;
		/** 中央消息 */
		public static final int MSG_CENTER = 9;
		/** 左侧富媒体 */
		public static final int RM_LEFT = 10;
		/** 右侧富媒体 */
		public static final int RM_RIGHT = 11;
		/** 中央富媒体 */
		public static final int RM_CENTER = 12;
	}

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

	/**
	 * Returns the stored list itself, or null before setRecommendInfoList is called.
	 */
	public List<RecommendInfo> getRecommendInfoList() {
		return recommendInfoList;
	}

	public void setRecommendInfoList(List<RecommendInfo> recommendInfoList) {
		this.recommendInfoList = recommendInfoList;
	}

}
