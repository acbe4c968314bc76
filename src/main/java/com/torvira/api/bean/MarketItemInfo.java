/*
 * Describes one marketing ad: its adid and type codes, a link with its link type and urlType,
 * three long time values, and a list of MarketItemTooInfo content parts. It implements
 * Serializable, and so does the element type of the nested list, so an ad can be passed in
 * serialized form when the list it holds is itself serializable.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 营销广告
 */
public class MarketItemInfo implements Serializable {

	/**
	 * Pinned to 1, so the class version stays fixed across edits and whether stored instances
	 * still load depends on the field layout alone.
	 */
	private static final long serialVersionUID = 1L;
	private int adid;
	private int adtype;
	private int adlinktype;
	private String adlink;
	private int urlType;
	/**
	 * The three long values are stored as given; this class does not compare or convert them.
	 */
	private long adstartdate;
	private long adenddate;
	private long adupdate;
	private List<MarketItemTooInfo> marketTooInfos;

	public int getAdid() {
		return adid;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public int getAdlinktype() {
		return adlinktype;
	}

	public void setAdlinktype(int adlinktype) {
		this.adlinktype = adlinktype;
	}

	public String getAdlink() {
		return adlink;
	}

	public void setAdlink(String adlink) {
		this.adlink = adlink;
	}

	public int getUrlType() {
		return urlType;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public long getAdstartdate() {
		return adstartdate;
	}

	public void setAdstartdate(long adstartdate) {
		this.adstartdate = adstartdate;
	}

	public long getAdenddate() {
		return adenddate;
	}

	public void setAdenddate(long adenddate) {
		this.adenddate = adenddate;
	}

	public long getAdupdate() {
		return adupdate;
	}

	public void setAdupdate(long adupdate) {
		this.adupdate = adupdate;
	}

	public List<MarketItemTooInfo> getMarketTooInfos() {
		return marketTooInfos;
	}

	public void setMarketTooInfos(List<MarketItemTooInfo> marketTooInfos) {
		this.marketTooInfos = marketTooInfos;
	}
}
