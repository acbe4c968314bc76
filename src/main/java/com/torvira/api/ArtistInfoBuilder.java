/*
 * Builds a detailed ArtistEx from an artist-info data object. Id, names, sex, area, birthday,
 * infor and intro are read under the root prefix, and the tblog and tblog_type fields are read
 * without it. A value whose text is "null" becomes an empty string, or 0 for the id.
 */
package com.torvira.api;

import com.torvira.api.bean.ArtistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 艺人构建器
 */
public class ArtistInfoBuilder extends JSONBuilder<ArtistEx> {
	/**
	 * 构建方法
	 */
	@Override
	public ArtistEx build(JSONObject jo) throws JSONException {
		ArtistEx artist = new ArtistEx();
		try {
			String tmp = jo.getString(root+"artid");
			// As in ArtistBuilder, only the first nine characters are parsed so the id fits in an
			// int.
			if(tmp.length() > 9){
				tmp = tmp.substring(0,9);
			}
			artist.setArtid( "null".equals(tmp)?0:Integer.parseInt(tmp));
			
			tmp = jo.getString(root+"artname");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setArtname(tmp);
			
			tmp = jo.getString(root+"artename");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setArtename(tmp);
			
			artist.setPic_url(jo.getString(root+"pic_url"));
			artist.setSex(jo.getString(root+"sex"));
			
			tmp = jo.getString(root+"area");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setArea(tmp);
			
			tmp = jo.getString(root+"birthday");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setBirthday(tmp);
			
			tmp = jo.getString(root+"infor");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setInfo(tmp);
			
			tmp = jo.getString(root+"intro");
			tmp = "null".equals(tmp) ? "" : tmp;
			artist.setIntro(tmp);
			
			// This unprefixed read overwrites the pic_url set above, so with a non-empty root the
			// unprefixed key wins.
			artist.setPic_url(jo.getString("pic_url"));
			
			tmp = jo.getString("tblog");
			// The text "null" is stored as "0", so the weibo id never holds that text.
			if("null".equals(tmp)){
				tmp = "0";
			}
			artist.setWeiboId(tmp);
			
			// tblog_type must be present and numeric (JSON null gives 0), or JSONException is thrown.
			int weiboType = jo.get("tblog_type") == JSONObject.NULL ? 0 : jo.getInt("tblog_type");
			if("null".equals(weiboType+"")){
				weiboType = 0;
			}
			artist.setWeiboType(weiboType);
		}catch(JSONException e){
			if(root.length() != 0){
				
			}else{
				throw e;
			}
		}
		return artist;
	}
}
