/*
 * Builds a Part array from data.list.item with one PartBuilder call per element, in array order.
 */
package com.torvira.api;

import com.torvira.api.bean.Part;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartFunctions {

	/**
	 * 分类列表 
	 */
	public static Part[] part_list(JSONObject jsonobject) throws JSONException {
		// Stays null when data, list or item is absent or null; an empty item array gives a
		// zero-length array.
		Part[] parts = null;
		if (!jsonobject.isNull("data")) {
			JSONObject dataJson = jsonobject.getJSONObject("data");
			if (!dataJson.isNull("list")) {
				JSONObject list = dataJson.getJSONObject("list");
				if (!list.isNull("item")) {
					JSONArray array = list.getJSONArray("item");
					PartBuilder builder = new PartBuilder();
					int n = array.length();
					parts = new Part[n];
					for (int i = 0; i < n; i++) {
						parts[i] = builder.build(array.getJSONObject(i));
					}
				}
			}
		}
		return parts;
	}
	
	
}
