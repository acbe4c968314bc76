/*
 * Holds one payment code as plain properties: a string outid with the int payType and paynum.
 */
package com.torvira.api.bean;

/**
 * 商品的支付代码
 */
public class GoodsOutInfo {

	private String outid;
	private int payType;
	private int paynum;

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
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
}
