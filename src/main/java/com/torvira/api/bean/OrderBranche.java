/*
 * List of payment methods as a BaseModel subtype; the ArrayList of OrderBrancheItem is null until
 * setOrderBrancheItems stores one.
 */
package com.torvira.api.bean;

import java.util.ArrayList;

/**
 * 支付方式列表
 */
public class OrderBranche extends BaseModel {

	private ArrayList<OrderBrancheItem> orderBrancheItems;

	public ArrayList<OrderBrancheItem> getOrderBrancheItems() {
		return orderBrancheItems;
	}

	public void setOrderBrancheItems(ArrayList<OrderBrancheItem> orderBrancheItems) {
		this.orderBrancheItems = orderBrancheItems;
	}
}
