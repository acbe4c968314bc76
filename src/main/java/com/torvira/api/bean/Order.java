/*
 * Carries an order result as a BaseModel subtype: mes text, the order id, info and signature
 * strings, the appid3PL and appKey3PL pair, the webAlipayAdress address, a creation time, and the
 * goods id, spid, payment type, pay count and price. Each value is stored as its setter receives
 * it, and no field is derived from another.
 */
package com.torvira.api.bean;

/**
 * 订单
 */
public class Order extends BaseModel {

	private String mes;
	private String orderId;
	private String orderInfo;
	private String orderSign;
	private String appid3PL;
	private String appKey3PL;
	private String webAlipayAdress;
	private String createtime;
	/**
	 * An int code, 0 until set.
	 */
	private int isorder;
	private int goodsid;
	private String spid;
	private int payType;
	private int paynum;
	/**
	 * A String while paynum and goodsid are ints, so no arithmetic on price happens here; any
	 * numeric use needs it parsed first.
	 */
	private String price;

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getOrderSign() {
		return orderSign;
	}

	public void setOrderSign(String orderSign) {
		this.orderSign = orderSign;
	}

	public String getAppid3PL() {
		return appid3PL;
	}

	public void setAppid3PL(String appid3PL) {
		this.appid3PL = appid3PL;
	}

	public String getAppKey3PL() {
		return appKey3PL;
	}

	public void setAppKey3PL(String appKey3PL) {
		this.appKey3PL = appKey3PL;
	}

	public String getWebAlipayAdress() {
		return webAlipayAdress;
	}

	/**
	 * The accessor names keep the spelling Adress, so name-based mapping must use webAlipayAdress.
	 */
	public void setWebAlipayAdress(String webAlipayAdress) {
		this.webAlipayAdress = webAlipayAdress;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getIsorder() {
		return isorder;
	}

	public void setIsorder(int isorder) {
		this.isorder = isorder;
	}

	public int getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(int goodsid) {
		this.goodsid = goodsid;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPaynum() {
		return paynum;
	}

	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
