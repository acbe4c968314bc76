/*
 * Holds a paid flag both as a boolean and as an int; the two setters are independent and neither
 * updates the other.
 */
package com.torvira.api.bean;

/**
 * 1.检测手机是否定制
 * 2.判断该手机是否已经定制
 *
 */
public class Check extends BaseModel {
	private boolean isPaid;//是否定制
	private int isPaid2Int;

	public boolean isPaid() {
		return isPaid;
		
	}
	public int getIsPaid2Int() {
		return isPaid2Int;
	}

	public void setIsPaid2Int(int isPaid2Int) {
		this.isPaid2Int = isPaid2Int;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}
}
