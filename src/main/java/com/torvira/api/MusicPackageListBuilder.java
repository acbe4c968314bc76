/*
 * Maps one JSON package item to a MusicPackageList, reading packid, packname, pic_url and trk_num
 * with the root prefix.
 */
package com.torvira.api;

import com.torvira.api.bean.MusicPackageList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：MusicPackageListBuilder
 * @类描述：列表信息
 */
public class MusicPackageListBuilder extends JSONBuilder<MusicPackageList> {

	@Override
	public MusicPackageList build(JSONObject ja) throws JSONException {

		MusicPackageList musicPackageList = new MusicPackageList();
		try 
		{
			String packid = ja.getString(root + "packid");
			// The literal text "null" for packid or trk_num becomes 0, and other values are parsed
			// as ints, so "12" gives 12.
			musicPackageList.setPackid(("null".equals(packid)) ? 0 : Integer.parseInt(packid));		
			musicPackageList.setPackname(ja.getString(root + "packname"));
			musicPackageList.setPic_url(ja.getString(root + "pic_url"));
			String trknum = ja.getString(root + "trk_num");
			musicPackageList.setTrk_num(("null".equals(trknum)) ? 0 : Integer.parseInt(trknum));
			
		} catch (JSONException e) 
		{
			// The exception is rethrown only when root is empty; otherwise the partial object is
			// returned.
			if (root.length() == 0) {
				throw e;
			}
		}
		return musicPackageList;
	}

}
