/*
 * Builds a detailed Album from the data object of an album-info response, copying artid, album,
 * artname, language, genre, corp, launchtime, intro, pic_url and type. A value whose text is
 * "null" becomes an empty string, or 0 for the id.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑构建器
 */
public class AlbumInfoBuilder extends JSONBuilder<Album> {
	/**
	 * 构建方法
	 */
	@Override
	public Album build(JSONObject jo) throws JSONException {
		Album album = new Album();
		try {
			
			String tmp	="";
			// artid is read without the root prefix, unlike the other keys. A non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which the JSONException handler
			// below does not catch.
			tmp = jo.getString("artid");
			album.setArtid("null".equals(tmp)?0:Integer.parseInt(tmp));
			
			tmp  = jo.getString(root+"album");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setAlbum(tmp);
			
			tmp = jo.getString(root+"artname");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setArtname(tmp);
			
			tmp = jo.getString(root+"language");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setLanguage(tmp);
			
			tmp = jo.getString(root+"genre");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setGenre(tmp);
			
			tmp = jo.getString(root+"corp");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setCorp(tmp);
			
			tmp = jo.getString(root+"launchtime");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setLaunchtime(tmp);
			
			tmp = jo.getString(root+"intro");
			tmp = "null".equals(tmp) ? "" : tmp;
			album.setIntro(tmp);
			
			// pic_url gets no "null" replacement, so its raw text is stored.
			album.setPic_url(jo.getString(root+"pic_url"));
			
			album.setType(jo.isNull(root+"type")?0:jo.getInt(root+"type"));
		}catch(JSONException e){
			if(root.length() != 0){
				
			}else{
				throw e;
			}
		}
		return album;
	}
}
