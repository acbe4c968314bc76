/*
 * Builds a Track from the data object of a song response. Only keys that are present are copied,
 * so absent ones keep the Track's own defaults.
 */
package com.torvira.api;

import com.torvira.comm.bean.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongBuilder extends JSONBuilder<Track> {

	@Override
	public Track build(JSONObject jo) throws JSONException {
		Track track=new Track();
		if(!jo.isNull("data")){
			JSONObject data=jo.getJSONObject("data");
			if(!data.isNull("skyid")) track.setTrack12530(data.getString("skyid"));
			if(!data.isNull("id")) track.setTrackid(data.getString("id"));
			if(!data.isNull("synopsis")) track.setTopic(data.getString("synopsis"));
			if(!data.isNull("name")) track.setTrack(data.getString("name"));
			if(!data.isNull("singername")) track.setArtname(data.getString("singername"));
			if(!data.isNull("hasring")){
				// The boolean flag is stored as 1 for true and 0 for false.
				boolean hasring=data.getBoolean("hasring");
				track.setHas_ring(hasring?1:0);
			}
			if(!data.isNull("list")){
				JSONArray list=data.getJSONArray("list");
				// Only the first list entry supplies the picture. opt returns null for an empty
				// list, and the next check guards against that.
				JSONObject obj=(JSONObject) list.opt(0);
				if(obj != null && !obj.isNull("picpath")) track.setPic_url(obj.getString("picpath"));
			}
		}
		return track;
	}

}
