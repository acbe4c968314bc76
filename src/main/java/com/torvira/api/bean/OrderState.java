/*
 * Holds the result of a subscription query: a result code, type, order state and message, start
 * and end times, trial times, remaining-day data, and warning flags with their text. TypeCode and
 * RemindType name the int values expected in type and remindType, but the fields are plain ints
 * and every setter stores any value unchecked.
 */
package com.torvira.api.bean;

public class OrderState extends BaseModel {


	private int res;
	/**
	 * Defaults to 0, which equals TypeCode.END_TRIAL, so an object whose type was never set reads
	 * as that code.
	 */
	private int type;
	private int orderstate;
	private String message;
	private int bingdate;// 剩余/已过天数
	private int remindType;
	private int remindday;
	/**
	 * These sit apart from orderstarttime/orderendtime and trystarttime/tryendtime; no setter
	 * keeps any of the pairs in step.
	 */
	private long startTime;
	private long endTime;
	// 体验信息
	private long tryendtime;// 体验到期时间
	// 到期提示
	private int orderwarn;
	// 非弹窗
	private int isorderwarn;
	/**
	 * Paired with istrywarn below, the same way orderwarn is paired with isorderwarn; each is set
	 * on its own.
	 */
	private int trywarn;
	// 非弹窗
	private int istrywarn;
	private String orderwarnmsg;// 提示内容
	// 订购信息
	private long orderstarttime;// 包月订购开始时间
	private long orderendtime;// 包月订购结束时间
	// 体验信息
	private long trystarttime;// 体验开始时间
	/**
	 * The codes are not contiguous: PAID_AND_AUTO is 11 while the rest run 0 to 3, so test against
	 * the named constants, not ranges.
	 */
	public static class TypeCode {
		// 未知
		public static final int END_TRIAL = 0;
		// 开通
		public static final int PAID = 1;
		// 开通自动续费
		public static final int PAID_AND_AUTO = 11;
		// 体验
		public static final int TRIAL = 2;
		// 到期
		public static final int END_PAID = 3;
	}

	/**
	 * OVER is -1, so a negative remindType is a real state; the default 0 matches NOT_REMIND.
	 */
	public static class RemindType {
		// 不提醒
		public static final int NOT_REMIND = 0;
		// 即将到期
		public static final int REMIND = 1;
		// 已过期
		public static final int OVER = -1;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getRemindType() {
		return remindType;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public int getRemindday() {
		return remindday;
	}

	public void setRemindday(int remindday) {
		this.remindday = remindday;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public int getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(int orderstate) {
		this.orderstate = orderstate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getOrderstarttime() {
		return orderstarttime;
	}

	public void setOrderstarttime(long orderstarttime) {
		this.orderstarttime = orderstarttime;
	}

	public long getOrderendtime() {
		return orderendtime;
	}

	public void setOrderendtime(long orderendtime) {
		this.orderendtime = orderendtime;
	}

	public long getTrystarttime() {
		return trystarttime;
	}

	public void setTrystarttime(long trystarttime) {
		this.trystarttime = trystarttime;
	}

	public long getTryendtime() {
		return tryendtime;
	}

	public void setTryendtime(long tryendtime) {
		this.tryendtime = tryendtime;
	}

	public int getOrderwarn() {
		return orderwarn;
	}

	public void setOrderwarn(int orderwarn) {
		this.orderwarn = orderwarn;
	}

	public int getTrywarn() {
		return trywarn;
	}

	public void setTrywarn(int trywarn) {
		this.trywarn = trywarn;
	}

	public int getBingdate() {
		return bingdate;
	}

	public void setBingdate(int bingdate) {
		this.bingdate = bingdate;
	}

	public int getIsorderwarn() {
		return isorderwarn;
	}

	public void setIsorderwarn(int isorderwarn) {
		this.isorderwarn = isorderwarn;
	}

	public String getOrderwarnmsg() {
		return orderwarnmsg;
	}

	public void setOrderwarnmsg(String orderwarnmsg) {
		this.orderwarnmsg = orderwarnmsg;
	}

	public int getIstrywarn() {
		return istrywarn;
	}

	public void setIstrywarn(int istrywarn) {
		this.istrywarn = istrywarn;
	}
}
