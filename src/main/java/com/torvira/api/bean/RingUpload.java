/*
 * Serializable upload result that adds a URL and a user ring id to BaseModel, with UseType listing
 * the int codes for how an upload is used.
 */
package com.torvira.api.bean;

import java.io.Serializable;

public class RingUpload extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private String url;
	private String userringid;
	
	public String getUserringid() {
		return userringid;
	}

	public void setUserringid(String userringid) {
		this.userringid = userringid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}	
	
	public class UseType {
		public static final int SET = 1; // 设置彩铃
		public static final int ACTIVITY = 2; // 上传/生成活动作品
	}
}
