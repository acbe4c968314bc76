/*
 * Copies code and msg, read under the root prefix, into a FeedBack. Both keys are required,
 * because getString throws JSONException when either is missing.
 */
package com.torvira.api;

import com.torvira.api.bean.FeedBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackBuilder extends JSONBuilder<FeedBack> {

	@Override
	public FeedBack build(JSONObject jo) throws JSONException {
		FeedBack feedBack=new FeedBack();
		feedBack.setCode(Integer.parseInt(jo.getString(root+"code")));
		feedBack.setMsg(jo.getString(root+"msg"));
		return feedBack;
	}

}
