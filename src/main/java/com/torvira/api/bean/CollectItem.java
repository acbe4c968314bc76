/*
 * Page of favorite lists: a total, a per-page count and the Collect entries. coll_list starts as
 * an empty list, so getColl_list returns non-null unless setColl_list was given null.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 个人中心收藏主类
 * 
 */
public class CollectItem extends BaseModel {

	private int listTotal;

	private int listCount;

	private ArrayList<Collect> coll_list=new ArrayList<Collect>();

	public int getListTotal() {
		return listTotal;
	}

	public void setListTotal(int listTotal) {
		this.listTotal = listTotal;
	}

	/**
	 * The overrides read and write this class's own listCount field.
	 */
	@Override
	public int getListCount() {
		return listCount;
	}

	@Override
	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public ArrayList<Collect> getColl_list() {
		return coll_list;
	}

	public void setColl_list(ArrayList<Collect> coll_list) {
		this.coll_list = coll_list;
	}

}
