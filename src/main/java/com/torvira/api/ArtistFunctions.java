/*
 * Static entry points that turn a parsed response into artist and track objects. The list methods
 * follow one path, data → list → item, and build one object per item element, in order, with a
 * fresh ArtistBuilder, TrackBuilder or ArtistWorkBuilder. They return null only if data or list
 * comes back null. getArtistInfo passes the whole data object to ArtistInfoBuilder.
 */
package com.torvira.api;

import com.torvira.api.bean.Album;
import com.torvira.api.bean.ArtistEx;
import com.torvira.api.bean.TrackEx;
import com.torvira.comm.bean.Artist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtistFunctions {
	/**
	 * 专辑列表(获取艺人信息)
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Album[]
	 * @throws JSONException
	 */
	public static Album[] getAlbums(JSONObject jo) throws JSONException {
		return null;
	}

	/**
	 * 获取推荐艺人分类
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Artist[]
	 * @throws JSONException
	 */
	public static Artist[] getArtistHotlist(JSONObject jo) throws JSONException {
		// getArtistHotlist, getMyArtistList and getArtistSearch use identical parsing; only the
		// response they are given differs.
		ArtistBuilder ab = new ArtistBuilder();
		Artist artists[] = null;
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			if (_object != null) {
				JSONArray ja = _object.getJSONArray("item");
				int size = ja.length();
				// The array length equals item's length, and index i holds the artist built from
				// item element i. An empty item gives a zero-length array.
				artists = new Artist[size];
				for (int i = 0; i < size; i++) {
					artists[i] = ab.build(ja.getJSONObject(i));
				}
			}
		}
		return artists;
	}

	/**
	 * 艺人分类
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Artist[]
	 * @throws JSONException
	 */
	public static Artist[] getMyArtistList(JSONObject jo) throws JSONException {
		// Uses the same item traversal as getArtistHotlist, with each element built by a fresh
		// ArtistBuilder.
		ArtistBuilder ab = new ArtistBuilder();
		Artist artists[] = null;
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			if (_object != null) {
				JSONArray ja = _object.getJSONArray("item");
				int size = ja.length();
				artists = new Artist[size];
				for (int i = 0; i < size; i++) {
					artists[i] = ab.build(ja.getJSONObject(i));
				}
			}
		}
		return artists;
	}

	/**
	 * 艺人下列表
	 * 
	 * @param jo
	 *            JSONObject
	 * @return TrackEx[]
	 * @throws JSONException
	 */
	public static TrackEx[] getArtistTracklist(JSONObject jo)
			throws JSONException {
		TrackEx[] ret = null;
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			if (_object != null) {
				JSONArray ja = _object.getJSONArray("item");
				int size = ja.length();
				ret = new TrackEx[size];
				// Each track item goes through TrackBuilder, so the TrackEx fields depend entirely
				// on that builder's key mapping.
				TrackBuilder b = new TrackBuilder();
				for (int i = 0; i < size; i++) {
					ret[i] = b.build(ja.getJSONObject(i));
				}
			}
		}
		return ret;
	}

	/**
	 * 返回艺人信息
	 * 
	 * @param jo
	 *            JSONObject
	 * @return ArtistEx
	 * @throws JSONException
	 */public static ArtistEx getArtistInfo(JSONObject jo) throws JSONException {
		ArtistEx artist = null;
		ArtistInfoBuilder ab = new ArtistInfoBuilder();
		JSONObject t = jo.getJSONObject("data");
		// The input here is the data object itself, not a list item, so ArtistInfoBuilder reads
		// the artist fields directly from data.
		artist = ab.build(t);
		return artist;
	}

	/**
	 * 艺人检索
	 * 
	 * @param jo
	 *            JSONObject
	 * @return Artist[]
	 * @throws JSONException
	 */
	public static Artist[] getArtistSearch(JSONObject jo) throws JSONException {
		// Search results use the same data → list → item layout, and each hit becomes a basic
		// Artist.
		ArtistBuilder ab = new ArtistBuilder();
		Artist artists[] = null;
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			if (_object != null) {
				JSONArray ja = _object.getJSONArray("item");
				int size = ja.length();
				artists = new Artist[size];
				for (int i = 0; i < size; i++) {
					artists[i] = ab.build(ja.getJSONObject(i));
				}
			}
		}
		return artists;
	}

	/**
	 * 艺人代表作
	 * 
	 * @param jo
	 *            JSONObject
	 * @return ArtistEx[]
	 * @throws JSONException
	 */
	public static ArtistEx[] getWorks(JSONObject jo) throws JSONException {
		// Works are ArtistEx objects holding only a picture, synopsis and name, as filled by
		// ArtistWorkBuilder.
		ArtistWorkBuilder ab = new ArtistWorkBuilder();
		ArtistEx artists[] = null;
		JSONObject t = jo.getJSONObject("data");
		if (t != null) {
			JSONObject _object = t.getJSONObject("list");
			if (_object != null) {
				JSONArray ja = _object.getJSONArray("item");
				int size = ja.length();
				artists = new ArtistEx[size];
				for (int i = 0; i < size; i++) {
					artists[i] = ab.build(ja.getJSONObject(i));
				}
			}
		}
		return artists;
	}
}
