/*
 * Reads the data.list.item array and builds one Hot per element with a single HotBuilder. Its root
 * stays empty, so a malformed element throws instead of being skipped.
 */
package com.torvira.api;

import com.torvira.api.bean.Hot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFunctions {	
	public static Hot[] getHots(JSONObject json) throws JSONException {
		Hot[] ret = null ;
		// getJSONObject and getJSONArray throw JSONException when data, list or item is missing.
		JSONObject hotJson = json.getJSONObject("data");
		if(hotJson == null) {
			return ret ;
		}
		JSONArray array = hotJson.getJSONObject("list").getJSONArray("item");
		HotBuilder hotBuilder = new HotBuilder();
		int n = array.length();
		Hot[] hots = new Hot[n];
		for(int i=0;i<n;i++) {
			hots[i] = hotBuilder.build(array.getJSONObject(i)) ;
		}
		ret = hots ;
		return ret;
	}
}
