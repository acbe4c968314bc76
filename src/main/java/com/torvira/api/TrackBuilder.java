/*
 * Turns one track JSON object into a TrackEx, which build returns in place of the declared Track
 * type. Most keys carry the inherited root prefix, while goodinfo and artname are read without it.
 * Identifiers and flags that arrive as the text "null" are replaced with defaults. A list of
 * GoodsInfo is built from goodinfo when that array is non-empty.
 */
package com.torvira.api;

import com.torvira.api.bean.GoodsInfo;
import com.torvira.api.bean.TrackEx;
import com.torvira.comm.bean.Track;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackBuilder extends JSONBuilder<Track>{
	public TrackEx build(JSONObject object) throws JSONException {
		TrackEx track = new TrackEx();
		try {
			// track12530, trackid, track and the three has_ flags are read with getString. If any
			// of them is missing, an exception is thrown, and with a non-empty root the fill ends
			// early.
			String track12530=object.getString(root + "track12530");
			String trackid = object.getString(root + "trackid");
			// A trackid given as the text "null" is replaced by the track12530 value.
			if("null".equals(trackid)) trackid=track12530;
	
			track.setTrackid(trackid);
			track.setTrack12530(track12530);
			track.setTrack(object.getString(root + "track"));
			
			String has_mp3=object.getString(root + "has_mp3");
			// The text "null" becomes 0; any other non-numeric text throws NumberFormatException.
			track.setHas_mp3("null".equals(has_mp3)? 0:Integer.parseInt(has_mp3));
			
			String has_ring=object.getString(root + "has_ring");
			track.setHas_ring("null".equals(has_ring)? 0:Integer.parseInt(has_ring));
			
			String has_mp3seg=object.getString(root + "has_mp3seg");
			track.setHas_mp3seg("null".equals(has_mp3seg)? 0:Integer.parseInt(has_mp3seg));
	
			// goodid is read as an int and stored as text, or as "0" when it is absent.
			track.setPid(object.isNull(root + "goodid") ? "0":String.valueOf(object.getInt(root + "goodid")));
			track.setIsorder(0);
			
			if(!object.isNull("goodinfo")){
				JSONArray goodArr = object.getJSONArray("goodinfo");					
				int len = goodArr.length();
				// An empty goodinfo array leaves the goods list unset instead of setting an empty
				// list.
				if(len > 0){
					ArrayList<GoodsInfo> list = new ArrayList<GoodsInfo>(len);
					for(int i = 0; i <len ; i++){
						JSONObject goodObj = goodArr.getJSONObject(i);
						GoodsInfo info = new GoodsInfo();
						info.setSystemCode(goodObj.isNull("systemCode") ? 0 : goodObj.getInt("systemCode"));
						info.setPrice(goodObj.isNull("price") ? "0.0" : goodObj.getString("price"));
						info.setUsprice(goodObj.isNull("usprice") ? "0.0" : goodObj.getString("usprice"));
						info.setAppleID(goodObj.isNull("appleID") ? "0" : goodObj.getString("appleID"));
						info.setType(goodObj.isNull("type") ? 0 : goodObj.getInt("type"));
						list.add(info);
					}
					track.setTrackGoods(list);
				}
			}
			
			if(!object.isNull("artname")){
				String artname = object.getString("artname");
				// An artname given as the text "null" is stored as an empty string, the same as
				// the absent case.
				if("null".equals(artname)) artname="";
				track.setArtname(artname);
			}else{
				track.setArtname("");
			}
			
			if(!object.isNull(root + "file_url")){
				String playurl = object.getString(root + "file_url");
				track.setPlayurl(playurl);
			}else{
				track.setPlayurl("");
			}
	
			if(!object.isNull(root + "timeword")){
				String timeword= object.getString(root + "timeword");
				track.setTimelrc(timeword);
			}else{
				track.setTimelrc("");
			}
	
			if(!object.isNull(root + "pic_url")){
				String pic_rul= object.getString(root + "pic_url");	
				track.setPic_url(pic_rul);
			}else{
				track.setPic_url("");
			}
		} catch (JSONException exc) {
			if (root.length() == 0)
				throw exc;
		}
		
		return track;
	}
}
