/*
 * Converts a registration reply into a UserRegister, copying code and msg and, only when code is
 * 1, the PUID from data.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserRegister;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBuilder extends JSONBuilder<UserRegister>
{
    public RegisterBuilder()
    {

    }

    @Override
    public UserRegister build(JSONObject jsonObject) throws JSONException
    {
        // The result starts non-null, so a reply without code returns an empty UserRegister rather
        // than null, unlike LoginBuilder.
        UserRegister userReg = new UserRegister();

        if (!jsonObject.isNull("code"))
        {
            userReg = new UserRegister();
            userReg.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                userReg.setMsg(jsonObject.getString("msg"));
            }

            // Other codes leave the PUID unset, even if data holds one.
            if (userReg.getCode() == 1 && !jsonObject.isNull("data"))
            {
                JSONObject dataObject = jsonObject.getJSONObject("data");

                if (!dataObject.isNull("PUID"))
                {
                    userReg.setPuid(dataObject.getString("PUID"));
                }
            }

        }

        return userReg;
    }

}
