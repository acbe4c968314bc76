/*
 * Starts outside activities: a URL in an external viewer or in the in-app web activity, a direct
 * phone call, and an SMS draft. Both URL methods do nothing for an empty string or for text
 * without "http", and the caller gets no signal either way.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvitro.activity.ActivitiesWebViewActivity;

public class IntentManager {
    public static void startWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // This is a substring test, so any text that contains "http" anywhere passes, including
        // https URLs.
        if (!url.contains("http")) {
        	return;
        }
        
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
    
    public static void startCall(Context context, String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);

        // ACTION_CALL places the call directly without the dialer's confirmation screen, which
        // needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        context.startActivity(intent);
    }
    
    public static void sendSms(Context context, String phoneNum, String content) {
        String numberSchemePrefix = "smsto:";
        String number = numberSchemePrefix;
        // An empty phoneNum leaves the bare "smsto:" scheme, so no recipient is filled in.
        if (!TextUtils.isEmpty(phoneNum)) {
            number += phoneNum;
        }
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(number));
        intent.putExtra("sms_body", content);
        // The next line casts context to Activity to start for a result, so callers must pass an
        // Activity.
        intent.putExtra("exit_on_sent", true);
        ((Activity) context).startActivityForResult(intent, 0x1114);
    }
    
    public static void startInternalWeb(Context context, String url) {
    	if (TextUtils.isEmpty(url)) {
    		return;
    	}
    	if (!url.contains("http")) {
    		return;
    	}
    	Intent intent = new Intent(context, ActivitiesWebViewActivity.class);
    	// The web activity reads the address from the "url" extra.
    	intent.putExtra("url", url);
    	context.startActivity(intent);
    }
}
