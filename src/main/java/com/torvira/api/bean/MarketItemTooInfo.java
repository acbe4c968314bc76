/*
 * Holds one content part of a marketing ad: an int content type, the content text and the adBType
 * string. It is Serializable, so it can travel inside a serialized MarketItemInfo.
 */
package com.torvira.api.bean;

import java.io.Serializable;

/**
 * 营销广告内容
 */
public class MarketItemTooInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int adcontype;
	private String adcontent;
	private String adBType;

	public int getAdcontype() {
		return adcontype;
	}

	public void setAdcontype(int adcontype) {
		this.adcontype = adcontype;
	}

	public String getAdcontent() {
		return adcontent;
	}

	public void setAdcontent(String adcontent) {
		this.adcontent = adcontent;
	}

	public String getAdBType() {
		return adBType;
	}

	public void setAdBType(String adBType) {
		this.adBType = adBType;
	}
}
