/*
 * Reads ErrorCode and ErrorDesc, with the root prefix, into a BaseModel, using 0 and "" when a key
 * is absent or null.
 */
package com.torvira.api;

import com.torvira.api.bean.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：NoticeBuilder
 */
public class NoticeBuilder  extends JSONBuilder<BaseModel> {

	@Override
	public BaseModel build(JSONObject jo) throws JSONException 
	{
		BaseModel bs = new BaseModel();
		// ErrorCode is read as a string and then parsed, so "3" gives 3.
		bs.setCode(jo.isNull(root + "ErrorCode") ? 0 : Integer.parseInt(jo.getString(root + "ErrorCode")));
		bs.setMsg(jo.isNull(root + "ErrorDesc") ? "" : jo.getString(root + "ErrorDesc"));
		return bs;
	}
}
