/*
 * Turns a search response into a Search: code and msg are copied when code is present, and the
 * result list is read only when code equals 1 and data holds a list. Each list element becomes a
 * DataInfo whose fields are set only for keys that are present and non-null.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.DataInfo;
import com.torvira.api.bean.Search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBuilder extends JSONBuilder<Search>{

	@Override
	public Search build(JSONObject jsonObject) throws JSONException {
		// Stays null when the response has no code, so callers must check for null before use.
		Search search = null; 
		if (!jsonObject.isNull("code")) {
			search = new Search();
			search.setCode(jsonObject.getInt("code"));
			if (!jsonObject.isNull("msg")){
				search.setMsg(jsonObject.getString("msg"));
			}
			if (search.getCode() == 1 && !jsonObject.isNull("data")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if(!dataObject.isNull("list")){
					List<DataInfo> searchInfoList = new ArrayList<DataInfo>();
					JSONArray list = dataObject.getJSONArray("list");
					int count = list.length();
					for (int i = 0; i < count; i++) {
						DataInfo info = new DataInfo();
						JSONObject object = list.getJSONObject(i);
						if (!object.isNull("cid")) {
							info.setCid(object.getInt("cid"));
						}
						if (!object.isNull("name")) {
							info.setName(object.getString("name"));
						}
						if (!object.isNull("artname")) {
							// The artname value is stored as the synopsis.
							info.setSynopsis(object.getString("artname"));
						}
						if (!object.isNull("picpath")) {
							info.setPicpath(object.getString("picpath"));
						}
						if (!object.isNull("goodsid")) {
							info.setGoodsid(object.getInt("goodsid"));
						}
						searchInfoList.add(info);
					}
					search.setSearchInfoList(searchInfoList);
					return search;
				}
			}
		}
		return search;
	}

}
