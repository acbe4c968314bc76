/*
 * Builds one Track from the response's "data" object, filling its id, skyid, name and singer name.
 */
package com.torvira.api;

import com.torvira.comm.bean.Track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析章节的悬浮背景歌曲，字段与章节歌曲列表相同
 */
public class HoverTrackBuilder extends JSONBuilder<Track> {

	@Override
	public Track build(JSONObject jo) throws JSONException {
		Track track = null;
		// A missing key or a JSON null under "data" both return null, so callers must check for
		// null.
		if (jo.isNull("data")) {
			return track;
		}
		JSONObject data = jo.getJSONObject("data");
		track = new Track();
		// A field that is absent or JSON null becomes an empty string; getString turns a number
		// into text, so "id": 12 becomes "12".
		track.setTrackid(data.isNull("id") ? "" : data.getString("id"));
		track.setTrack12530(data.isNull("skyid") ? "" : data.getString("skyid"));
		track.setTrack(data.isNull("name") ? "" : data.getString("name"));
		track.setArtname(data.isNull("singername") ? "" : data.getString("singername"));
		return track;
	}

}
