/*
 * Converts a message-list reply into a Message, or returns null when code is absent or JSON null.
 * After code and msg, and only when code is 1 with data present, it copies data.time as the last
 * time and list_count as the count, and builds one MessageInfo for each element of data.list.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Message;
import com.torvira.api.bean.MessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder extends JSONBuilder<Message>
{
    public MessageBuilder()
    {

    }

    @Override
    public Message build(JSONObject jsonObject) throws JSONException
    {
        Message message = null;

        if (!jsonObject.isNull("code"))
        {
            message = new Message();
            message.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                message.setMsg(jsonObject.getString("msg"));
            }

            if (message.getCode() == 1 && !jsonObject.isNull("data"))
            {
                JSONObject dataObject = jsonObject.getJSONObject("data");

                // This time sits on data itself and becomes the Message's last time; each list
                // item's own time is stored on that item below.
                if (!dataObject.isNull("time"))
                {
                    message.setLastTime(dataObject.getString("time"));
                }

                if (!dataObject.isNull("list_count"))
                {
                    // The count comes from list_count as sent, not from the length of the list, so
                    // the two can differ.
                    message.setCount(dataObject.getInt("list_count"));
                }

                if (!dataObject.isNull("list"))
                {
                    ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();

                    // Each element must be a JSON object, or getJSONObject throws and the whole
                    // build fails.
                    JSONArray list = dataObject.getJSONArray("list");
                    MessageInfo bulletin = null;
                    JSONObject object = null;
                    for (int i = 0, count = list.length(); i < count; i++)
                    {
                        // A new MessageInfo is made for each element; the bulletin and object
                        // variables only hold reused references.
                        bulletin = new MessageInfo();

                        object = list.getJSONObject(i);

                        if (!object.isNull("id"))
                        {
                            bulletin.setId(object.getInt("id"));
                        }

                        if (!object.isNull("title"))
                        {
                            bulletin.setTitle(object.getString("title"));
                        }

                        if (!object.isNull("content"))
                        {
                            bulletin.setContent(object.getString("content"));
                        }

                        if (!object.isNull("type"))
                        {
                            bulletin.setType(object.getInt("type"));
                        }

                        if (!object.isNull("address"))
                        {
                            bulletin.setAddress(object.getString("address"));
                        }

                        if (!object.isNull("time"))
                        {
                            bulletin.setTime(object.getString("time"));
                        }

                        if (!object.isNull("btype"))
                        {
                            // btype is read as an int here, while User keeps its btype as a
                            // string.
                            bulletin.setBtype(object.getInt("btype"));
                        }

                        // Elements are added even when every key is missing, so an empty object
                        // yields an entry at default values.
                        messageList.add(bulletin);
                    }

                    message.setMessageList(messageList);
                }

            }

            return message;
        }

        return message;
    }

}
