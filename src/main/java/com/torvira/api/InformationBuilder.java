/*
 * Builds one Information from a news-list item. The count field is a list-level value set through
 * setCount before build and copied into every result, so one builder serves a whole list.
 */
package com.torvira.api;

import com.torvira.api.bean.Information;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationBuilder extends JSONBuilder<Information>{

	/**
	 * Shared by every build call until it is changed with setCount.
	 */
	int count ;
	public void setCount(int count) {
		this.count = count ;
	}
	
    @Override
    public Information build(JSONObject ja) throws JSONException {
		Information information = new Information() ;
		try {

			information.setCount(count) ;
			// id is always 0 here; it is not taken from the JSON.
			information.setId(0);
			String temp = ja.getString(root+"artid");
			// Keeping at most 9 characters keeps Integer.parseInt within int range; for example,
			// "1234567890123" becomes "123456789".
			if(temp.length() > 9) {
				temp = temp.substring(0, 9) ;
			}
			// The literal text "null" maps to 0. Other non-numeric text throws
			// NumberFormatException, which the catch below does not handle.
			information.setArtid("null".equals(temp) ? 0: Integer.parseInt(temp));
			
			information.setArtname(ja.getString(root+"artname"));
			
			temp = ja.getString("newsid");
			information.setNewsid("null".equals(temp)? 0 : Integer.parseInt(temp));
			
			temp = ja.getString("type");
			information.setType("null".equals(temp)? 0 : Integer.parseInt(temp));
			information.setTitle(ja.isNull(root+"title") ? "" : ja.getString(root+"title"));
			information.setSynopsis(ja.isNull(root+"synopsis") ? "" : ja.getString(root+"synopsis"));
			information.setDatetime(ja.isNull(root+"datetime") ? "" : ja.getString(root+"datetime"));
			information.setSource(ja.isNull(root+"source") ? "" : ja.getString(root+"source"));
			information.setPic_url(ja.isNull(root+"pic_url") ? "" : ja.getString(root+"pic_url"));
			information.setGoodid(ja.isNull(root+"goodid") ? "" : ja.getString(root+"goodid"));
			temp = ja.getString("picAlbumID");
			information.setPicAlbumID(!"null".equals(temp) ? Integer.parseInt(temp) : 0);
			
		} catch(JSONException e) {
			if(root.length() == 0) {
				throw e ;
			}
		}
		return information ;
    }
}
