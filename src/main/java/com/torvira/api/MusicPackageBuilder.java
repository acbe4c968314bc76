/*
 * Maps one JSON track item to a MusicPackageList. Each key is read with the inherited root prefix,
 * and literal "null" strings are normalised for artist id, track id, file URL and picture URL.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：MusicPackageBuilder
 * @类描述：歌曲信息
 */
public class MusicPackageBuilder extends JSONBuilder<MusicPackageList> {

	@Override
	public MusicPackageList build(JSONObject ja) throws JSONException {
		MusicPackageList musicPackageList = new MusicPackageList();
		
		// Fields are set in order, so a JSONException partway through leaves the earlier fields
		// filled and the later ones at their defaults.
		try 
		{
			String artid = ja.getString(root + "artid");
			// A "null" artid becomes 0; "null" for trackid, file_url or pic_url becomes "".
			musicPackageList.setArtid("null".equals(artid) ? 0 : Integer.parseInt(artid));		
			musicPackageList.setArtname(ja.getString(root + "artname"));
			String trackid = ja.getString(root + "trackid");
			musicPackageList.setTrackid("null".equals(trackid) ? "" : trackid);		
			musicPackageList.setTrack(ja.getString(root + "track"));
			musicPackageList.setTrack12530(ja.getString(root + "track12530"));
			
			musicPackageList.setHas_ring(ja.getInt(root + "has_ring"));
			musicPackageList.setHas_mp3seg(ja.getInt(root + "has_mp3seg"));
			musicPackageList.setHas_mp3(ja.getInt(root + "has_mp3"));
			String url = ja.getString(root + "file_url");
			musicPackageList.setPlayurl("null".equals(url) ? "" : url);
			String desc = ja.getString(root + "pic_url");		
			musicPackageList.setPic_url("null".equals(desc) ? "" : desc);		
			
		} catch (JSONException e) 
		{
			// With an empty root the exception reaches the caller. With a non-empty prefix it is
			// swallowed and the partly filled object is returned.
			if (root.length() == 0) 
			{
				throw e;
			}
		}
		return musicPackageList;
	}

}
