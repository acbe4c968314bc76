/*
 * Search result holder extending BaseModel with two counts, a list of DataInfo entries and a list
 * of RingInfo entries, plus nested codes for the key kind and the result kind.
 */
package com.torvira.api.bean;

import java.util.List;

public class Search extends BaseModel {
	
	private int totalCount;
	private int listCount;
	/**文字类型*/
	private List<DataInfo> list;
	private List<RingInfo> ringInfoList;

	/**
	 * Reads the field named list; JavaBeans introspection sees this pair as the searchInfoList
	 * property, not list.
	 */
	public List<DataInfo> getSearchInfoList() {
		return list;
	}

	public void setSearchInfoList(List<DataInfo> list) {
		this.list = list;
	}

	public List<RingInfo> getRingInfoList() {
		return ringInfoList;
	}

	public void setRingInfoList(List<RingInfo> ringInfoList) {
		this.ringInfoList = ringInfoList;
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
	 * 查询关键字类型
	 * key  1：歌名2：歌手3:简介
	*/
	public class KeyType {
		public static final int NAME = 1;
		public static final int SINGER = 2;
		public static final int SYNOPSIS = 3;
	}

	/**
	 * 查询结果类型
	 * 0：文字；1：群组；2：铃音；3：应用,4:搜索栏，21：来电铃音；22：短信铃音;23彩铃音乐
	*/
	public class Type {
		/**
		 * Result kinds 21 to 23 sit apart from 0 to 4; they are Search's own values and differ
		 * from the numbers in RingInfo's ring type classes.
		 */
		public static final int TEXT = 0;
		public static final int GROUP = 1;
		public static final int RING = 2;
		public static final int APP = 3;
		public static final int TAB = 4;//搜索栏
		public static final int CALL_RING = 21;
		public static final int MSG_RING = 22;
		public static final int RINGBACK_MUSIC = 23;
	}

}
