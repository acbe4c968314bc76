/*
 * Holds two integer flags and an error code; isCrbt() and isDiy() are true only when the flag
 * stored equals 1, and neither compares against the State constants.
 */
package com.torvira.api.bean;

public class CrbtState extends BaseModel {
	public class State {
		public static final int OPEN_CRBT = 0;
		public static final int CLOSE_CRBT = 1;
		public static final int OTHER_CRBT = 3;
		public static final int OPEN_DIY = 4;
		public static final int CLOSE_DIY = 5;
		public static final int OTHER_DIY = 6;
	}

	private int isCrbt;
	private int isDiy;

	public int getIsCrbt() {
		return isCrbt;
	}

	public void setIsCrbt(int isCrbt) {
		this.isCrbt = isCrbt;
	}

	/**
	 * Only a stored 1 gives true, so 0, 3 or any unset value reads as false.
	 */
	public boolean isCrbt() {
		return isCrbt == 1;
	}

	public int getIsDiy() {
		return isDiy;
	}

	public void setIsDiy(int isDiy) {
		this.isDiy = isDiy;
	}

	public boolean isDiy() {
		return isDiy == 1;
	}

	private int errorcode;

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}
}
