/*
 * Holds ringback-tone service settings: service and area codes, paired type, URL and value fields
 * for each flow, capacity limits, dialog texts and a map of special menus. Several flags are
 * stored as ints but exposed as booleans that are true only for exactly 1, so 0, 2 or -1 all read
 * as false. getSpecialmenuMap never returns null; with no map set it builds a new empty HashMap on
 * each call, so entries put into that result are not kept.
 */
package com.torvira.api.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 彩铃信息汇总，包含彩铃业务汇总
 * 
 */
public class CrbtSpinfo extends BaseModel implements Serializable {

	/**服务码**/
	private int spcode;
	/**区码**/
	private String areacode;
	/**是否支持验证**/
	private int checkphonemode;
	/**“1：是 0：否”***/
	private int isonline;
	/**退订方式***/
	private int unsubscribeType;
	/**“1：是 0：否”（是否其他彩铃）***/
	private int isothercrbt;
	/**彩铃流程处理类型***/
	private int crbtType;
	/**彩铃流程处理内容***/
	private String crbtUrl;
	/**彩铃流程处理内容***/
	private String crbtValue;
	/**个性化流程处理类型***/
	private int diyType;
	/**个性化流程处理内容***/
	private String diyUrl;
	/**个性化流程处理内容***/
	private String diyValue;
	/**包月流程处理类型***/
	private int monthType;
	/**包月流程处理内容***/
	private String monthUrl;
	/**包月流程处理内容***/
	private String monthValue;
	/**彩铃订购流程类型内容***/
	private int conorderType;
	/**彩铃订购流程内容***/
	private String conorderUrl;
	/**彩铃订购流程内容***/
	private String conorderValue;
	/**彩铃退订流程类型内容***/
	private int unorderType;
	/**彩铃退订流程内容***/
	private String unorderUrl;
	/**彩铃退订流程内容***/
	private String unorderValue;
	/**“1：是 0：否”（是否支持在线个性化订购）***/
	private int isdiy;
	/**“1：是 0：否”（上线后才能下载的个性化彩铃）***/
	private int isonlinetodiy;
	/**订购类型***/
	private int orderType;
	/**订购信息***/
	private String orderInfo;
	/**引导用户开通彩铃的对话框提示***/
	private String openCrbtMessage;
	/**引导用户开通个性化彩铃的对话框提示***/
	private String openDiyMessage;
	/**彩铃筐最大个数***/
	private int crbtmax;
	/**点歌台最大彩铃个数***/
	private int onsetcrbtmax;
	/**点歌台彩筐最大组数***/
	private int setnummax;
	/**点歌台彩筐最大个数***/
	private int diymax;
	/**彩铃简介***/
	private String pCenterMessage;
	/** 特殊菜单 */
	private Map<Integer, Specialmenu> specialmenuMap;
	/**
	 * Plain stored int; nothing in this class interprets it.
	 */
	private int res;
	/**
	 * isorderbycrbt is declared below its accessors; getIsorderbycrbt returns the raw int, while
	 * isOrderbycrbt is true only when it equals 1.
	 */
	public int getIsorderbycrbt() {
		return isorderbycrbt;
	}
	public boolean isOrderbycrbt(){
		return isorderbycrbt == 1;
	}
	public void setIsorderbycrbt(int isorderbycrbt) {
		this.isorderbycrbt = isorderbycrbt;
	}
	/**1 表示通过彩铃订购**/
	private int isorderbycrbt; 
	
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	public int getSpcode() {
		return spcode;
	}
	public void setSpcode(int spcode) {
		this.spcode = spcode;
	}
	public String getAreacode() {
		return areacode;
	}
	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}
	public int getCheckphonemode() {
		return checkphonemode;
	}
	public void setCheckphonemode(int checkphonemode) {
		this.checkphonemode = checkphonemode;
	}
	/**
	 * return true 表示彩铃可用，false表示不可用
	 * @return
	 */
	public boolean getIsonline() {
		return isonline == 1;
	}
	public void setIsonline(int isonline) {
		this.isonline = isonline;
	}
	public int getUnsubscribeType() {
		return unsubscribeType;
	}
	public void setUnsubscribeType(int unsubscribeType) {
		this.unsubscribeType = unsubscribeType;
	}
	/**
	 * Same rule: true only when isothercrbt is 1; the setter is named setIsOtherCrbt.
	 */
	public boolean isOtherCrbt() {
		return isothercrbt == 1;
	}
	public void setIsOtherCrbt(int isothercrbt) {
		this.isothercrbt = isothercrbt;
	}
	/**
	 * Each flow keeps a type, a URL and a value side by side; this class only stores them and does
	 * not choose between URL and value by type.
	 */
	public int getCrbtType() {
		return crbtType;
	}
	public void setCrbtType(int crbtType) {
		this.crbtType = crbtType;
	}
	public String getCrbtUrl() {
		return crbtUrl;
	}
	public void setCrbtUrl(String crbtUrl) {
		this.crbtUrl = crbtUrl;
	}
	public String getCrbtValue() {
		return crbtValue;
	}
	public void setCrbtValue(String crbtValue) {
		this.crbtValue = crbtValue;
	}
	public int getDiyType() {
		return diyType;
	}
	public void setDiyType(int diyType) {
		this.diyType = diyType;
	}
	public String getDiyUrl() {
		return diyUrl;
	}
	public void setDiyUrl(String diyUrl) {
		this.diyUrl = diyUrl;
	}
	public String getDiyValue() {
		return diyValue;
	}
	public void setDiyValue(String diyValue) {
		this.diyValue = diyValue;
	}
	public int getMonthType() {
		return monthType;
	}
	public void setMonthType(int monthType) {
		this.monthType = monthType;
	}
	public String getMonthUrl() {
		return monthUrl;
	}
	public void setMonthUrl(String monthUrl) {
		this.monthUrl = monthUrl;
	}
	public String getMonthValue() {
		return monthValue;
	}
	public void setMonthValue(String monthValue) {
		this.monthValue = monthValue;
	}
	public int getConorderType() {
		return conorderType;
	}
	public void setConorderType(int conorderType) {
		this.conorderType = conorderType;
	}
	public String getConorderUrl() {
		return conorderUrl;
	}
	public void setConorderUrl(String conorderUrl) {
		this.conorderUrl = conorderUrl;
	}
	public String getConorderValue() {
		return conorderValue;
	}
	public void setConorderValue(String conorderValue) {
		this.conorderValue = conorderValue;
	}
	public int getUnorderType() {
		return unorderType;
	}
	public void setUnorderType(int unorderType) {
		this.unorderType = unorderType;
	}
	public String getUnorderUrl() {
		return unorderUrl;
	}
	public void setUnorderUrl(String unorderUrl) {
		this.unorderUrl = unorderUrl;
	}
	public String getUnorderValue() {
		return unorderValue;
	}
	public void setUnorderValue(String unorderValue) {
		this.unorderValue = unorderValue;
	}
	/**
	 * getIsdiy and getIsonlinetodiy apply the same rule: 1 gives true and any other value gives
	 * false.
	 */
	public boolean getIsdiy() {
		return isdiy == 1;
	}
	public void setIsdiy(int isdiy) {
		this.isdiy = isdiy;
	}
	public boolean getIsonlinetodiy() {
		return isonlinetodiy == 1;
	}
	public void setIsonlinetodiy(int isonlinetodiy) {
		this.isonlinetodiy = isonlinetodiy;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getOpenCrbtMessage() {
		return openCrbtMessage;
	}
	public void setOpenCrbtMessage(String openCrbtMessage) {
		this.openCrbtMessage = openCrbtMessage;
	}
	public String getOpenDiyMessage() {
		return openDiyMessage;
	}
	public void setOpenDiyMessage(String openDiyMessage) {
		this.openDiyMessage = openDiyMessage;
	}
	/**
	 * Limits are stored as given, with no check that they are positive or consistent with each
	 * other.
	 */
	public int getCrbtmax() {
		return crbtmax;
	}
	public void setCrbtmax(int crbtmax) {
		this.crbtmax = crbtmax;
	}
	public int getOnsetcrbtmax() {
		return onsetcrbtmax;
	}
	public void setOnsetcrbtmax(int onsetcrbtmax) {
		this.onsetcrbtmax = onsetcrbtmax;
	}
	public int getSetnummax() {
		return setnummax;
	}
	public void setSetnummax(int setnummax) {
		this.setnummax = setnummax;
	}
	public int getDiymax() {
		return diymax;
	}
	public void setDiymax(int diymax) {
		this.diymax = diymax;
	}
	/**
	 * Accessor names keep the field's lowercase p, as in getpCenterMessage and setpCenterMessage.
	 */
	public String getpCenterMessage() {
		return pCenterMessage;
	}
	public void setpCenterMessage(String pCenterMessage) {
		this.pCenterMessage = pCenterMessage;
	}

	public Map<Integer, Specialmenu> getSpecialmenuMap() {
		// Example: with no map set, getSpecialmenuMap().put(1, m) followed by
		// getSpecialmenuMap().get(1) returns null, because each call returns a different empty
		// map.
		return specialmenuMap == null ? new HashMap<Integer, Specialmenu>() : specialmenuMap;
	}
	public void setSpecialmenuMap(Map<Integer, Specialmenu> specialmenuMap) {
		this.specialmenuMap = specialmenuMap;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing CrbtSpinfo, e.g. info.new
	 * Specialmenu(); its public fields are set directly.
	 */
	public class Specialmenu implements Serializable {
		public int type;
		public String value;
		public String url;
	}

}
