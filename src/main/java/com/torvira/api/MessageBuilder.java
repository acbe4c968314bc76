/*
 * Turns a JSON reply with code, msg and data into a Message. Inside data, the time, list_count and
 * list keys fill the message, and each object in list becomes one MessageInfo. data is read only
 * when code is exactly 1; any other code keeps just code and msg. An absent or null key is
 * skipped, so its field keeps the bean's default value.
 */
package com.torvira.api;

import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：MessageBuilder
 * @类描述：消息列表
 */
public class MessageBuilder extends JSONBuilder<Message> {

	@Override
	public Message build(JSONObject jsonObject) throws JSONException {
		Message message = new Message();
		// With no code key, the Message is returned as constructed, with no field set.
		if(!jsonObject.isNull("code")){
			// Any code other than 1 is the error path: data is ignored even if it is present.
			if(jsonObject.getInt("code") != 1){
				message.setCode(jsonObject.getInt("code"));
				if(!jsonObject.isNull("msg")){
					message.setMsg(jsonObject.getString("msg"));
				}
			}else{
				// 状态码
				message.setCode(jsonObject.getInt("code"));

				// 信息
				if(!jsonObject.isNull("msg")){
					message.setMsg(jsonObject.getString("msg"));
				}

				// 数据
				if (!jsonObject.isNull("data")) {
					

					JSONObject dataObject = jsonObject.getJSONObject("data");

					// 时间
					if (!dataObject.isNull("time")) {
						message.setLastTime(dataObject.getString("time"));
					}

					// 列表数量
					if (!dataObject.isNull("list_count")) {
						message.setCount(dataObject.getInt("list_count"));
					}
					// 消息列表 不为空
					if (!dataObject.isNull("list")) {
						
						// The list is built fresh on each call. An empty array gives an empty list
						// rather than null, while a missing list leaves the message list unset.
						ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
						JSONArray list= dataObject.getJSONArray("list");
						
						// 列表大小
						int count = list.length();
						for (int i = 0; i < count; i++) {

							MessageInfo info = new MessageInfo();
							// getJSONObject throws JSONException when an element is not an object,
							// and that ends the whole build.
							JSONObject object = list.getJSONObject(i);

							// id
							if (!object.isNull("id")) {
								info.setId(object.getInt("id"));
							}
							// title
							if (!object.isNull("title")) {
								info.setTitle(object.getString("title"));
							}
							// content
							if (!object.isNull("content")) {
								info.setContent(object.getString("content"));
							}
							// type
							if (!object.isNull("type")) {
								info.setType(object.getInt("type"));
							}
							// address
							if (!object.isNull("address")) {
								info.setAddress(object.getString("address"));
							}
							// time
							if (!object.isNull("time")) {
								info.setTime(object.getString("time"));
							}
							messageList.add(info);
						}
						message.setMessageList(messageList);
						
					}
				}
			}
		}
		return message;
	}

}
