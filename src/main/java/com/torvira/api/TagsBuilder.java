/*
 * Parses a flat tag listing, where code, counts and list sit at the top level instead of under
 * data, into Tags holding one TagsItem per list element.
 */
package com.torvira.api;

import com.torvira.api.bean.Tags;
import com.torvira.api.bean.TagsItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsBuilder extends JSONBuilder<Tags> {

	@Override
	public Tags build(JSONObject jo) throws JSONException {
		Tags tags = new Tags();
		if(!jo.isNull("code")) tags.setCode(Integer.parseInt(jo.getString("code")));
		// The counts are sent as text and parsed; each one stays unset when its key is absent.
		if(!jo.isNull("list_count")) tags.setListCount(Integer.parseInt(jo.getString("list_count")));
		if(!jo.isNull("list_total")) tags.setListTotal(Integer.parseInt(jo.getString("list_total")));
		if(!jo.isNull("msg")) tags.setMsg(jo.getString("msg"));
		if(!jo.isNull("list")){
			JSONArray jsonArray = jo.getJSONArray("list");
			ArrayList<TagsItem> itemList = new ArrayList<TagsItem>();
			for(int i = 0; i < jsonArray.length(); ++i){
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				TagsItem item = new TagsItem();
				// id and name are required: getString throws if either is missing, which aborts
				// the whole parse.
				item.setId(obj.getString("id"));
				item.setName(obj.getString("name"));
				if(obj.getString("type") != null)
				item.setType(Integer.parseInt(obj.getString("type")));
				// trkNum and time are optional and stay unset when absent.
				if(!obj.isNull("trkNum")) item.setTrkNum(Integer.parseInt(obj.getString("trkNum")));
				if(!obj.isNull("time")) item.setTime(obj.getString("time"));
				itemList.add(item);
			}
			tags.setItemList(itemList);
		}
		return tags;
	}

}
