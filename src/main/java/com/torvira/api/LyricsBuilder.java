/*
 * Builds Lyrics from code, msg and a list of Track entries holding only id and time. Absent keys
 * leave their setters uncalled, so bean defaults remain.
 */
package com.torvira.api;

import com.torvira.api.bean.Lyrics;
import com.torvira.comm.bean.Track;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyricsBuilder extends JSONBuilder<Lyrics> {

    @Override
    public Lyrics build(JSONObject jo) throws JSONException {
		Lyrics lyrics = new Lyrics();
		if (!jo.isNull("code")) {
			lyrics.setCode(jo.getInt("code"));
		}
		if (!jo.isNull("msg")) {
			lyrics.setMsg(jo.getString("msg"));
		}
		if (!jo.isNull("list")) {
			ArrayList<Track> list = new ArrayList<Track>();
			JSONArray json = jo.getJSONArray("list");
			int size = json.length();
			for (int i = 0; i < size; i++) {
				// Each element is cast to JSONObject, and a non-object element raises
				// ClassCastException.
				JSONObject json1 = (JSONObject) json.opt(i);
				Track track = new Track();

				if (!json1.isNull("id")) {
					// id is read as an int and stored as a string, so a non-numeric id throws
					// JSONException.
					track.setTrackid(String.valueOf(json1.getInt("id")));
				}
				if (!json1.isNull("time")) {
					track.setTimelrc(json1.getString("time"));
				}
				list.add(track);
			}
			lyrics.setTracks(list);
		}

		return lyrics;
    }
}
