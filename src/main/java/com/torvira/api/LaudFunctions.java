/*
 * Parses laud responses. Both methods return null when data is absent, and otherwise return a Laud
 * with only the keys present set.
 */
package com.torvira.api;

import com.torvira.api.bean.Laud;

import org.json.JSONException;
import org.json.JSONObject;

public class LaudFunctions {

	public static Laud doLaud(JSONObject json) throws JSONException{
		Laud laud = null;
		if(!json.isNull("data")){
			laud = new Laud();
			JSONObject json1 = json.getJSONObject("data");
			if(!json1.isNull("state")){
				int state = json1.getInt("state");
				laud.setState(state);
			}
		}
		return laud;
	}
	
	/**
	 * laudnum and commentnum are independent: either can be absent while the other is set.
	 */
	public static Laud getLaudNumAndCommentNum(JSONObject json) throws JSONException{
		Laud laud = null;
		if(!json.isNull("data")){
			laud = new Laud();
			JSONObject json1 = json.getJSONObject("data");
			if(!json1.isNull("laudnum")){
				int laudnum = json1.getInt("laudnum");
				laud.setLaudnum(laudnum);
			}
			if(!json1.isNull("commentnum")){
				int commentnum = json1.getInt("commentnum");
				laud.setCommentnum(commentnum);
			}
		}
		return laud;
	}
}
