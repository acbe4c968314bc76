/*
 * Carries one product's details: name, texts, type and system codes, prices as text, an App Store
 * id, a selection flag and activity data, plus two lists with their own separately stored counts.
 * getTypeStr turns the type code into a label, and all other members only store and return values
 * without checks.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 产品信息
 */
public class GoodsInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int listcount;// 点播订购：列表试听
	/**
	 * Set on its own and never derived from outlist, so it can differ from outlist.size(); read
	 * the list itself for the real length.
	 */
	private int outidlist_count;// outid集合数量
	private ArrayList<GoodsOutInfo> outlist;// outid集合
	private String name;// 产品名称
	private String synopsis;// 产品简介
	private String subject;// 期刊产品名称
	private String body;// 期刊产品详细信息
	private int type;// 产品小类型
	private int systemCode;// 产品所属系统
	private int goodsId;// 产品id
	/**
	 * Both prices stay as strings; no parsing or number check is done here, so any format passed
	 * in comes back unchanged.
	 */
	private String price;// 产品价格
	private String usprice;// 产品市场价格
	private String appleID;// 苹果appstore商品ID
	/**
	 * Starts false and changes only through setSelect.
	 */
	private boolean isSelect = false;
	/**
	 * Like outidlist_count, this is not kept in step with orderList by any setter here.
	 */
	private int orderlist_count;// orderid集合数量
	private int activetype;// 活动类型
	private ArrayList<GoodsOrderInfo> orderList;
	private int activeid;// 活动ID
	
	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's list
	 * too.
	 */
	public ArrayList<GoodsOutInfo> getOutlist() {
		return outlist;
	}

	public void setOutlist(ArrayList<GoodsOutInfo> outlist) {
		this.outlist = outlist;
	}

	public int getListcount() {
		return listcount;
	}

	public void setListcount(int listcount) {
		this.listcount = listcount;
	}

	public int getOutidlist_count() {
		return outidlist_count;
	}

	public void setOutidlist_count(int outidlist_count) {
		this.outidlist_count = outidlist_count;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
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

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Maps type 1, 2 or 3 to its label; any other value, including the default 0, gives an empty
	 * string, never null. Example: type 2 returns "包月".
	 */
	public String getTypeStr() {
		String Str = "";
		if (type == 1) {
			Str = "单次";
		} else if (type == 2) {
			Str = "包月";
		} else if (type == 3) {
			Str = "买断";
		}
		return Str;

	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(int systemCode) {
		this.systemCode = systemCode;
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

	
	public String getAppleID() {
		return appleID;
	}

	public void setAppleID(String appleID) {
		this.appleID = appleID;
	}

	public int getOrderlist_count() {
		return orderlist_count;
	}

	public void setOrderlist_count(int orderlist_count) {
		this.orderlist_count = orderlist_count;
	}

	/**
	 * 点播订购列表
	 * @return
	 */
	public ArrayList<GoodsOrderInfo> getOrderList() {
		return orderList;
	}

	/**
	 * 点播订购列表
	 * @param orderList
	 */
	public void setOrderList(ArrayList<GoodsOrderInfo> orderList) {
		this.orderList = orderList;
	}

	/**
	 * 活动ID
	 * @return
	 */
	public int getActiveid() {
		return activeid;
	}

	/**
	 * 活动ID
	 * @param activeid
	 */
	public void setActiveid(int activeid) {
		this.activeid = activeid;
	}

	/**
	 * 活动类型
	 * @return
	 */
	public int getActivetype() {
		return activetype;
	}

	/**
	 * 活动类型
	 * @param activetype
	 */
	public void setActivetype(int activetype) {
		this.activetype = activetype;
	}

}
