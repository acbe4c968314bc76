/*
 * Carries the same fields as UserDateInfo except isauto, as a BaseModel subtype: an int state, the
 * num and haveNum counts and four date strings. Neither type extends the other, so a value of one
 * cannot be assigned to the other.
 */
package com.torvira.api.bean;

/**
 * 用户包月信息
 */
public class UserFlatRate extends BaseModel {

	private int state;
	private int num;
	private int haveNum;
	/**
	 * The dates are strings; parsing is left to the code that reads them.
	 */
	private String date;
	private String startdate;
	private String tmStartDate;
	private String tmEndDate;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getHaveNum() {
		return haveNum;
	}

	public void setHaveNum(int haveNum) {
		this.haveNum = haveNum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getTmStartDate() {
		return tmStartDate;
	}

	public void setTmStartDate(String tmStartDate) {
		this.tmStartDate = tmStartDate;
	}

	public String getTmEndDate() {
		return tmEndDate;
	}

	public void setTmEndDate(String tmEndDate) {
		this.tmEndDate = tmEndDate;
	}
}
