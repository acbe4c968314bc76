/*
 * Carries a page of marketing ad items as a BaseModel subtype, with totalCount and edayMax ints
 * that default to 0 and a list that is null until set.
 */
package com.torvira.api.bean;

import java.util.List;

/**
 * 营销广告列表
 */
public class MarketInfo extends BaseModel {

	private int totalCount;
	private int edayMax;
	private List<MarketItemInfo> marketInfos;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getEdayMax() {
		return edayMax;
	}

	public void setEdayMax(int edayMax) {
		this.edayMax = edayMax;
	}

	public List<MarketItemInfo> getMarketInfos() {
		return marketInfos;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getMarketInfos.
	 */
	public void setMarketInfos(List<MarketItemInfo> marketInfos) {
		this.marketInfos = marketInfos;
	}
}
