/*
 * Converts a login reply into a UserLogin, or returns null when code is absent or JSON null. code
 * and msg are copied, and PUID is taken from data only when code is 1.
 */
package com.torvira.api.ringking.builder;

import com.torvira.api.JSONBuilder;
import com.torvira.api.bean.UserLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBuilder extends JSONBuilder<UserLogin>
{

    public LoginBuilder()
    {

    }

    @Override
    public UserLogin build(JSONObject jsonObject) throws JSONException
    {
        UserLogin userLogin = null;

        if (!jsonObject.isNull("code"))
        {
            userLogin = new UserLogin();
            userLogin.setCode(jsonObject.getInt("code"));

            if (!jsonObject.isNull("msg"))
            {
                userLogin.setMsg(jsonObject.getString("msg"));
            }

            // For any other code the PUID stays unset, even if data carries one.
            if (userLogin.getCode() == 1 && !jsonObject.isNull("data"))
            {

                JSONObject dataObject = jsonObject.getJSONObject("data");

                if (!dataObject.isNull("PUID"))
                {
                    userLogin.setPuid(dataObject.getString("PUID"));
                }
            }
        }
        return userLogin;
    }
}
