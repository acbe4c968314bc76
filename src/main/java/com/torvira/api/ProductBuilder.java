/*
 * Parses a whole response into an array of Product, one per element of data.list, each with
 * optional advert keys taken from its keylist array. The result is null when data or list is
 * absent, and an empty array when list is empty.
 */
package com.torvira.api;

import com.torvira.api.bean.AdvertKey;
import com.torvira.api.bean.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBuilder extends JSONBuilder<Product[]> {

	@Override
	public Product[] build(JSONObject jo) throws JSONException {
		Product[] pros = null;
		if(!jo.isNull("data")){
			JSONObject data = jo.getJSONObject("data");
			if(!data.isNull("list")){
				JSONArray array = data.getJSONArray("list");
				int size = array.length();
				pros = new Product[size];
				for(int i=0;i<size;i++){
					// opt returns the element unchanged, so each list entry must be a JSON object
					// or this cast fails.
					JSONObject obj = (JSONObject) array.opt(i);
					pros[i] = new Product();
					// id, title and text are required: getString throws JSONException when one is
					// missing, which aborts the whole build.
					pros[i].setId(obj.getString("id"));
					pros[i].setTitle(obj.getString("title"));
					pros[i].setText(obj.getString("text"));
					String imgurl = "";
					if(!obj.isNull("picpath")) imgurl = obj.getString("picpath");
					pros[i].setPicpath(imgurl);
					pros[i].setAddress(obj.isNull("address")? "":obj.getString("address"));
					// appuuid defaults to the text "0", whereas address defaults to an empty
					// string.
					pros[i].setAppuuid(obj.isNull("appuuid")? "0":obj.getString("appuuid"));
					
					pros[i].setType(obj.isNull("type")?0:obj.getInt("type"));
					pros[i].setTime_during(obj.isNull("time_during")?0:obj.getInt("time_during"));
					pros[i].setShowType(obj.isNull("showType")?0:obj.getInt("showType"));
					pros[i].setAdType(obj.isNull("adType")?0:obj.getInt("adType"));
					pros[i].setAd_probability(obj.isNull("ad_probability")?0:obj.getInt("ad_probability"));
					pros[i].setKeylist_count(obj.isNull("keylist_count")?0:obj.getInt("keylist_count"));
					// The keylist stays unset on products with no keylist key. Inside the list,
					// each key's id and key default to "0".
					if(!obj.isNull("keylist")){
						JSONArray keylist = obj.getJSONArray("keylist");
						int listsize=keylist.length();
						ArrayList<AdvertKey> list=new ArrayList<AdvertKey>(listsize);
						for(int j=0;j<listsize;j++){
							JSONObject key = (JSONObject) keylist.opt(j);
							AdvertKey ak=new AdvertKey();
							ak.setId(key.isNull("id")?"0":key.getString("id"));
							ak.setKey(key.isNull("key")?"0":key.getString("key"));
							list.add(ak);
						}
						pros[i].setKeylist(list);
					}
				}
			}
		}
		return pros;
	}

}
