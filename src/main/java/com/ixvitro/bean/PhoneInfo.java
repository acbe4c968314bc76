/*
 * One phone number of a contact together with its Android phone type; Serializable, so it can be
 * passed in intent extras.
 */
package com.ixvitro.bean;

import java.io.Serializable;

/**
 * 联系人电话
 */
public class PhoneInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 号码
	 */
	private String phoneNumber;

	/**
	 * 号码类型 (ContactsContract.CommonDataKinds.Phone.TYPE)
	 */
	private int type;

	public PhoneInfo(String phoneNumber, int type) {
		this.phoneNumber = phoneNumber;
		this.type = type;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// Returns only the number, so string joins and default list views show the number itself.
		return phoneNumber;
	}
}
