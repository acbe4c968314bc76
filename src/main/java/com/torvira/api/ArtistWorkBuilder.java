/*
 * Builds an ArtistEx holding only a picture, synopsis and name from one works item. Null or absent
 * keys become empty strings.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺人/专辑构建器
 */
public class ArtistWorkBuilder extends JSONBuilder<ArtistEx> {
	/**
	 * 构建方法
	 */
	@Override
	public ArtistEx build(JSONObject jo) throws JSONException {
		ArtistEx ab = new ArtistEx();
		try {
			// These keys ignore the root prefix; root only decides whether a JSONException is
			// swallowed or rethrown.
			ab.setPic_url(jo.isNull("picpath") ? "" : jo.getString("picpath"));
			ab.setSynopsis(jo.isNull("synopsis") ? "" : jo.getString("synopsis")); 
			ab.setName(jo.isNull("name") ? "" : jo.getString("name"));
		}catch(JSONException e){
			if(root.length() != 0){
				
			}else{
				throw e;
			}
		}
		return ab;
	}
}
