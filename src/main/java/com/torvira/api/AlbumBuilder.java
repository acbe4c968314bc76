/*
 * Builds one Album from a JSON list item. Each key is read with the inherited root prefix, and a
 * null or absent value becomes 0 or an empty string.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑构建器
 */
public class AlbumBuilder extends JSONBuilder<Album> {
	/**
	 * 构建方法
	 */
	@Override
	public Album build(JSONObject jo) throws JSONException {
		Album album = new Album();
		try {
			
			album.setArtid(jo.isNull(root+"albumid") ? 0 : jo.getInt(root+"albumid"));
			album.setType(jo.isNull(root+"type") ? 0 : jo.getInt(root+"type"));
			album.setArtname(jo.isNull(root+"artname") ? "" : jo.getString(root+"artname"));
			album.setArtistid(jo.isNull(root+"artid") ? 0 : jo.getInt(root+"artid"));
			album.setAlbum(jo.isNull(root+"album")?"": jo.getString(root+"album"));
			album.setPic_url(jo.isNull(root+"pic_url")? "":jo.getString(root+"pic_url"));
		}catch(JSONException e){
			// When root is non-empty, a JSONException such as a non-numeric id is swallowed and
			// the partly filled album is returned. With an empty root the exception propagates.
			if(root.length() != 0){
				
			}else{
				throw e;
			}
		}
		return album;
	}
}
