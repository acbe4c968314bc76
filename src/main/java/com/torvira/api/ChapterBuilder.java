/*
 * Builds a Book for a chapter view: status code and message from the top level, and book details
 * from data. The chapter list starts with an intro entry, holds the chapters from data.list, and
 * ends with a closing product entry. Each entry's pos is set to its index in the list right after
 * it is added.
 */
package com.torvira.api;

import com.torvira.api.bean.BaseChapter;
import com.torvira.api.bean.Book;
import com.torvira.api.bean.Intro;
import com.torvira.api.bean.PerChapter;
import com.torvira.api.bean.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterBuilder extends JSONBuilder<Book> {

	@Override
	public Book build(JSONObject jo) throws JSONException {
		Book ret = new Book();
		ArrayList<BaseChapter> chapters = new ArrayList<BaseChapter>();

		if (!jo.isNull("code")) {
			// code is read as a string and then parsed, so a non-numeric code throws
			// NumberFormatException.
			ret.setCode(Integer.parseInt(jo.getString("code")));
		}

		if (!jo.isNull("msg")) {
			ret.setMsg(jo.getString("msg"));
		}

		if (!jo.isNull("data")) {
			JSONObject data = jo.getJSONObject("data");
			if (!data.isNull("name")) {
				ret.setName(data.getString("name"));
			}
			if (!data.isNull("type")) {
				ret.setType(data.getInt("type"));
			}
			if (!data.isNull("synopsis")) {
				ret.setSynopsis(data.getString("synopsis"));
			}
			if (!data.isNull("picpath")) {
				ret.setPicpath(data.getString("picpath"));
			}
			if (!data.isNull("recurl")) {
				ret.setRecurl(data.getString("recurl"));
			}

			// 总介
			Intro intro = new Intro();
			intro.setTitle("总介");
			intro.setType(0);
			chapters.add(intro);
			// Setting pos after add makes it chapters.size() - 1, the new entry's index. With
			// three chapters the positions are intro 0, chapters 1 to 3, and product 4.
			intro.setPos(chapters.size() - 1);

			// 遍历节
			if (!data.isNull("list")) {
				JSONArray array = data.getJSONArray("list");
				if (array != null) {
					int count = array.length();
					for (int i = 0; i < count; i++) {
						JSONObject json = (JSONObject) array.opt(i);
						PerChapter chapter = new PerChapter();
						chapter.setTitle(json.isNull("name") ? "" : json
								.getString("name"));
						chapter.setGoodsId(json.isNull("goodsid") ? "0" : json
								.getString("goodsid"));
						chapter.setId(json.isNull("id") ? 0 : json
								.getInt("id"));
						// Types mark entry kinds within the list: 0 for the intro, 2 for chapters
						// and 4 for the closing product.
						chapter.setType(2);
						chapters.add(chapter);
						chapter.setPos(chapters.size() - 1);
					}
				}
			}
			Product product = new Product();
			product.setType(4);
			product.setTitle("更多精彩");
			chapters.add(product);
			product.setPos(chapters.size() - 1);

			ret.setList(chapters);
		}
		return ret;
	}

}
