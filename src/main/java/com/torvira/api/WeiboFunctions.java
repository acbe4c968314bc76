/*
 * Reads the post array at data.list.item of a response and builds one WBlog per element, in array
 * order, with one shared WeiboBuilder. It returns null, not an empty array, when data or list is
 * absent or null; a missing item key makes getJSONArray throw JSONException.
 */
package com.torvira.api;

import com.torvira.comm.bean.WBlog;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *微博数据解析
 */
public class WeiboFunctions {
	
	public static WBlog[] getWeibo(JSONObject json) throws JSONException {
		WBlog[] mList = null;
		if (!json.isNull("data")) {
			// 实例化data对象，一级节点
			JSONObject data = json.getJSONObject("data");
			if (!data.isNull("list")) {
				// 实例化信息节点
				JSONObject responses = data.getJSONObject("list");
				// 实例化节点中的资料数组
				JSONArray userInfo = responses.getJSONArray("item");
				int len = userInfo.length();
				// 时间转换
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				WeiboBuilder builder=new WeiboBuilder(sdf);
				// Sized from the item count, so an empty item array gives a zero-length array
				// rather than null.
				mList = new WBlog[len];
				for (int i = 0; i < len; i++) {
					JSONObject userinfo = userInfo.getJSONObject(i);
					mList[i]=builder.build(userinfo);
				}
			}
		}
		return mList;
	}

	
}
