/*
 * One payment method entry: an int payType code plus payContent and paysynopsis strings, all
 * stored as given and 0 or null until set.
 */
package com.torvira.api.bean;

/**
 * 支付方式
 */
public class OrderBrancheItem {

	private int payType;
	private String payContent;
	private String paysynopsis;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayContent() {
		return payContent;
	}

	public void setPayContent(String payContent) {
		this.payContent = payContent;
	}

	public String getPaysynopsis() {
		return paysynopsis;
	}

	public void setPaysynopsis(String paysynopsis) {
		this.paysynopsis = paysynopsis;
	}
}
