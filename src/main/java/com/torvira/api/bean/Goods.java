/*
 * Holds a goods entry on top of BaseModel's fields: name, synopsis, an activity path and a state,
 * plus two lists with their own counts. Each setter stores the ArrayList reference it receives, so
 * the caller and this object share that list.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 商品
 */
public class Goods extends BaseModel {

	private String name;
	private String synopsis;
	private String activepath;
	/**
	 * A bare int; any value is accepted.
	 */
	private int state;
	/**
	 * list_count and outidlist_count are set independently of goodsInfo and goodsOut, so they may
	 * differ from the sizes of those lists.
	 */
	private int list_count;
	private int outidlist_count;
	private ArrayList<GoodsInfo> goodsInfo;
	/**
	 * Both lists stay null until they are set.
	 */
	private ArrayList<GoodsOutInfo> goodsOut;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getActivepath() {
		return activepath;
	}

	public void setActivepath(String activepath) {
		this.activepath = activepath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getList_count() {
		return list_count;
	}

	public void setList_count(int list_count) {
		this.list_count = list_count;
	}

	public int getOutidlist_count() {
		return outidlist_count;
	}

	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}

	public ArrayList<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(ArrayList<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public ArrayList<GoodsOutInfo> getGoodsOut() {
		return goodsOut;
	}

	public void setGoodsOut(ArrayList<GoodsOutInfo> goodsOut) {
		this.goodsOut = goodsOut;
	}
}
