/*
 * Static entry points that turn a parsed response into album and track objects. getAlbums,
 * getTracklist and getHotArtistList walk data → list → item and build one object per element with
 * AlbumBuilder or TrackBuilder, so the result array keeps item's length and order. getAlbumInfo
 * instead hands the whole data object to AlbumInfoBuilder. Each call creates its own builder, so
 * the methods share no state.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.TrackEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFunctions {
	/**
	 * 专辑分类数据解析
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Album[]
	 * @throws JSONException
	 */ 
	public static Album[] getAlbums(JSONObject jo) throws JSONException {
		Album[] albums = null;
		AlbumBuilder ab = new AlbumBuilder();
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			JSONArray ja = _object.getJSONArray("item");
			int size = ja.length();
			// An empty item array yields a zero-length array, not null.
			albums = new Album[size];
			for (int i = 0; i < size; i++) {
				albums[i] = ab.build(ja.getJSONObject(i));
			}
		}
		return albums;
	}
	
	/**
	 * 专辑列表(获取专辑信息)
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Album
	 * @throws JSONException
	 */ 
	public static Album getAlbumInfo(JSONObject jo) throws JSONException {
		Album album = new Album();
		AlbumInfoBuilder  albumInfoBuilder = new AlbumInfoBuilder();
		JSONObject t = jo.getJSONObject("data");
		// The builder's result replaces the Album created above.
		album  = albumInfoBuilder.build(t);  
		return album;
	}

	/**
	 * 专辑下的track列表
	 * 
	 * @param jo
	 *            JSONObject
	 * @return TrackEx[]
	 * @throws JSONException
	 */ 
	public static TrackEx[] getTracklist(JSONObject jo) throws JSONException {
		JSONObject t = jo.getJSONObject("data");
		TrackEx[] tracks = null;
		if (t != null) {
			JSONArray array = t.getJSONObject("list").getJSONArray("item");
			int count = array.length();
			tracks = new TrackEx[count];
			TrackBuilder trackBuilder = new TrackBuilder();
			for (int i = 0; i < count; i++) {
				tracks[i] = trackBuilder.build(array.getJSONObject(i));
			}
		}
		return tracks;
	}

	/**
	 * 热门专辑列表
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Album[]
	 * @throws JSONException
	 */ 
	public static Album[] getHotArtistList(JSONObject jo) throws JSONException {
		// Parses exactly like getAlbums and produces Album objects.
		JSONObject t = jo.getJSONObject("data");
		Album albums[] = null;
		AlbumBuilder ab;
		if (t != null) {
			JSONArray array = t.getJSONObject("list").getJSONArray("item");
			int size = array.length();
			albums = new Album[size];
			ab = new AlbumBuilder();
			for (int i = 0; i < size; i++) {
				albums[i] = ab.build(array.getJSONObject(i));
			}
		}
		return albums;
	}
}
