/*
 * Turns small status responses into a BaseModel, returning null when the response object is null.
 * checkPUIDIsArtist copies only "state" into the code and leaves the code unset when state is
 * absent. comment and leave_message both copy "code" and "msg", defaulting to 0 and an empty
 * string.
 */
package com.torvira.api;

import com.torvira.api.bean.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModelBuilder {
	public static BaseModel checkPUIDIsArtist(JSONObject jo) throws JSONException {
		BaseModel bm = null;
		if (jo != null) {
			bm = new BaseModel();
			if (!jo.isNull("state")) {
				// A non-numeric state makes getInt throw JSONException to the caller.
				bm.setCode(jo.getInt("state"));
			}
		}
		return bm;
	}
	
	/**
	 *  发表评论
	 * @param jo
	 * @return
	 * @throws JSONException
	 */
	public static BaseModel comment(JSONObject jo) throws JSONException {
		BaseModel bm = null;
		if (jo != null) {
			bm = new BaseModel();
			bm.setCode(jo.isNull("code") ? 0 : (jo.getInt("code")));
			bm.setMsg(jo.isNull("msg") ? "" : (jo.getString("msg")));
		}
		return bm;
	}
	
	/**
	 * 发表留言
	 * @param jo
	 * @return
	 * @throws JSONException
	 */
	public static BaseModel leave_message(JSONObject jo) throws JSONException {
		BaseModel bm = null;
		if (jo != null) {
			bm = new BaseModel();
			bm.setCode(jo.isNull("code") ? 0 : (jo.getInt("code")));
			bm.setMsg(jo.isNull("msg") ? "" : (jo.getString("msg")));
		}
		return bm;
	}
}
