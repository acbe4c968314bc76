/*
 * Walks data.list and reads count (0 when absent) as the list-level total. It hands that total to
 * the builder before the loop so every Information carries it, then builds one Information per
 * element of item.
 */
package com.torvira.api;

import com.torvira.api.bean.Information;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFunctions {
    public static Information[] getInformation(JSONObject json) throws JSONException {
		JSONObject json1 ;
		JSONObject json2 ;
		JSONArray array ;
		InformationBuilder informationBuilder = new  InformationBuilder () ;
		Information[] information = null ;
		json1 = json.getJSONObject("data");
		if(json1 == null) {
			return information ;
		}
		
		json2 = json1.getJSONObject("list");
		if(json2 == null) {
			return information ;
		}
		int count ;
		// Must run before the loop, because the builder copies count at build time.
		count = json2.isNull("count")? 0 : json2.getInt("count");
		array = json2.getJSONArray("item");
		int n = array.length();
		information = new Information[n];
		informationBuilder.setCount(count) ;
		for(int i=0;i<n;i++) {
			information[i] = informationBuilder.build(array.getJSONObject(i)) ;
		}
		return information;
    }

}
