/*
 * BaseModel result holding a list of TagsItem entries and two tag counts.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

public class Tags extends BaseModel{
	/**
	 * Starts as an empty list, so getItemList is non-null until setItemList is given null; the
	 * counts below are set separately and not derived from it.
	 */
	private ArrayList<TagsItem> itemList=new ArrayList<TagsItem>();

	public ArrayList<TagsItem> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<TagsItem> itemList) {
		this.itemList = itemList;
	}

	
	
	/**tag的总个数*/
	private int listTotal;
	/**getListCount每次取得的tag个数*/
	private int listCount;

	public int getListTotal() {
		return listTotal;
	}

	public void setListTotal(int listTotal) {
		this.listTotal = listTotal;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}
	
	
}
