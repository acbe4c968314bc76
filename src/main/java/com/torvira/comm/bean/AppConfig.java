/*
 * Plain settings holder: use3G starts true, so mobile data is allowed by default, and the three
 * Date fields are null until set and hold the Date objects they are given.
 */
package com.torvira.comm.bean;

import java.util.Date;

/**
 * 应用设置，由ConfigManager保存
 */
public class AppConfig {
	private boolean use3G = true; // 允许使用移动数据网络
	private Date startTime; // 本次启动时间
	private Date endTime; // 上次退出时间
	private Date lastStartTime; // 上次启动时间

	public boolean isUse3G() {
		return use3G;
	}

	public void setUse3G(boolean use3G) {
		this.use3G = use3G;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getLastStartTime() {
		return lastStartTime;
	}

	public void setLastStartTime(Date lastStartTime) {
		this.lastStartTime = lastStartTime;
	}
}
