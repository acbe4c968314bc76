/*
 * Reads ErrorCode and ErrorDesc, both as strings, from the top level of a reply into a Notice91.
 * Unlike the other builders, it never returns null and ignores code, msg and data.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.Notice91;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice91Builder extends JSONBuilder<Notice91>
{
    public Notice91Builder()
    {

    }

    @Override
    public Notice91 build(JSONObject jsonObject) throws JSONException
    {
        Notice91 notice91 = new Notice91();

        if(!jsonObject.isNull("ErrorCode"))
        {
            notice91.setErrorCode(jsonObject.getString("ErrorCode"));
        }
        if(!jsonObject.isNull("ErrorDesc"))
        {
            notice91.setErrorDesc(jsonObject.getString("ErrorDesc"));
        }
        return notice91;
    }

}
