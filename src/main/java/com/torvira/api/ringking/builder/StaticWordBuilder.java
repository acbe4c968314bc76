/*
 * Parses a static word response into a StaticWordItem, copying code and msg, and when code equals
 * 1 reading the key, list count and word list from data. The key is read before the list loop
 * because each word name is decrypted with it.
 */
package com.torvira.api.ringking.builder;

import android.text.TextUtils;

import com.torvira.api.DesDecode.DES;
import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.StaticWord;
import com.torvira.api.bean.StaticWordItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析静态词信息，词名用返回的 key 进行 DES 解密
 * 
 */
public class StaticWordBuilder extends JSONBuilder<StaticWordItem>{

	@Override
	public StaticWordItem build(JSONObject jsonObject) throws JSONException {
		// Created up front, so a non-null item is returned even when code is missing; failure
		// shows only through its code and msg.
		StaticWordItem SWItem = new StaticWordItem();
		String DES_key = "";
		if (!jsonObject.isNull("code")) {
			SWItem.setCode(jsonObject.getInt("code"));
		}
		if (!jsonObject.isNull("msg")) {
			SWItem.setMsg(jsonObject.getString("msg"));
		}
		if (!jsonObject.isNull("code") && jsonObject.getInt("code") == 1 && !jsonObject.isNull("data")) {
			JSONObject jsondata = jsonObject.getJSONObject("data");
			if(!jsondata.isNull("key")){
				SWItem.setKey(jsondata.getString("key"));
				DES_key = jsondata.getString("key");
			}
			if(!jsondata.isNull("list_count")){
				SWItem.setList_count(jsondata.getInt("list_count"));
			}
			if(!jsondata.isNull("list")){
				ArrayList<StaticWord> StaticWordList = new ArrayList<StaticWord>();
				JSONArray list = jsondata.getJSONArray("list");
				int count = list.length();
				for (int i = 0; i < count; i++) {
					StaticWord sw = new StaticWord();
					JSONObject object = list.getJSONObject(i);
					if (!object.isNull("code")) {
						sw.setCode(object.getString("code"));
					}
					// Names stay unset when no key was given, and a decryption that throws is only
					// logged, so the entry is still added with its code but no name.
					if (!object.isNull("name") && !TextUtils.isEmpty(DES_key)) {
						try {
							sw.setName(DES.decryptDES(object.getString("name"),
									DES_key));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					StaticWordList.add(sw);
				}
				SWItem.setStaticWordItems(StaticWordList);
				return SWItem;
			}
			
		}
		return SWItem;
	}

}
