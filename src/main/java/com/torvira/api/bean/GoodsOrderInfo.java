/*
 * Holds one priced goods option as plain properties, with a list of GoodsOutInfo payment codes.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 商品资费
 */
public class GoodsOrderInfo {

	private int goodsid;
	private int type;
	private String name;
	private String synopsis;
	/**
	 * price and usprice are strings and are never parsed as numbers here, so their format is
	 * whatever the setter received.
	 */
	private String price;
	private String usprice;
	/**
	 * Set separately from outlist, so it need not equal the list's size.
	 */
	private int outlistCount;
	/**
	 * The setter stores the ArrayList reference itself, and the field is null until set.
	 */
	private ArrayList<GoodsOutInfo> outlist;

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUsprice() {
		return usprice;
	}

	public void setUsprice(String usprice) {
		this.usprice = usprice;
	}

	public int getOutlistCount() {
		return outlistCount;
	}

	public void setOutlistCount(int outlistCount) {
		this.outlistCount = outlistCount;
	}

	public ArrayList<GoodsOutInfo> getOutlist() {
		return outlist;
	}

	public void setOutlist(ArrayList<GoodsOutInfo> outlist) {
		this.outlist = outlist;
	}
}
