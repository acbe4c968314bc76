/*
 * Builds a basic Artist from one list item: id, name, picture, art_py, and a key derived from the
 * name by BaseCommon.String2Alpha. A JSONException is swallowed or rethrown depending on root, as
 * in the other builders.
 */
package com.torvira.api;

import com.torvira.comm.BaseCommon;
import com.torvira.comm.bean.Artist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺人构建器
 */
public class ArtistBuilder extends JSONBuilder<Artist> {
	/**
	 * 构建方法
	 */
	@Override
	public Artist build(JSONObject jo) throws JSONException {
		Artist artist = new Artist();
		try {
			String str = jo.getString(root+"artid");
			// Keeping at most nine characters keeps parseInt within int range, so "12345678901"
			// becomes "123456789".
			if(str.length() > 9){
				str = str.substring(0,9);
			}
			artist.setArtid( "null".equals(str)?0:Integer.parseInt(str));
			artist.setArtname(jo.getString(root+"artname"));
			artist.setPic_url(jo.getString(root+"pic_url"));
			artist.setArt_py(jo.getString(root+"art_py"));
			
			BaseCommon base=BaseCommon.INSTANCE;
			
			artist.setKey(BaseCommon.String2Alpha(new String(artist.getArtname().getBytes())));
			
		}catch(JSONException e){
			if(root.length() != 0){
				
			}else{
				throw e;
			}
		}
		return artist;
	}
}
