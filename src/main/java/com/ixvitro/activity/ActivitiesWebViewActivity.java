/*
 * Opens a web page in MyWebView. The address comes from the intent extra "url" and is loaded only
 * if it is non-empty and contains "http". A query string from GenApiHashUrl is appended, built
 * from the app id, carrier code, device text, user id, mobile number and API key.
 */
package com.ixvitro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.torvira.api.GenApiHashUrl;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.MyWebView;

public class ActivitiesWebViewActivity extends BaseActivity {
	private MyWebView view;
	private String url;

	private String getEncodeUrl(){
		// carrier code, stays null for an unknown carrier
		String operator = null;
		GenApiHashUrl genHashUrl = new GenApiHashUrl();
		if(UiCommon.isLianTong()){
			operator = "01001";
		}else if(UiCommon.isAllNationwide()){
			operator = "03001";
		}else if(UiCommon.isDianXin()){
			operator = "02001";
		}
		// Both builders stay empty when UserManager has no user. The mobile number is added only
		// when getIstruemobile() is true.
		StringBuilder mobile = new StringBuilder();
		StringBuilder uid = new StringBuilder();
		User user = UserManager.getUser(this);
		if(user!=null){
			uid.append(user.getUid());
			if(user.getIstruemobile()){
				mobile.append(user.getMobile());
			}
		}
		StringBuilder device = new StringBuilder();
		// The device text is the IMEI and SIM values joined by "@".
		device.append(RingManager.getImei(mContext)).append("@").append(RingManager.getSim(mContext));
		return genHashUrl.GetEncodeUrl2(UiCommon.APP_ID, operator, device.toString(),uid.toString(), mobile.toString(), UiCommon.API_KEY);
	}

	private String urlEncode(String url){
		if(!TextUtils.isEmpty(url)){
			// Appends "?" so the generated parameters form a query string; an address ending in
			// ".com/" gets nothing appended.
			if(!url.endsWith(".com/")){
				StringBuilder sb = new StringBuilder(url);
				sb.append("?");
				url = sb.toString();
			}
		}
		return url;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (MyWebView) LayoutInflater.from(this).inflate(R.layout.webview, null);
		setContentView(view);
		Intent intent = getIntent();
		if(intent!=null){
			url = intent.getStringExtra("url");
		}
		if(!TextUtils.isEmpty(url)&&url.contains("http")){
			url = urlEncode(url);
			view.loadUrl(new StringBuilder(url).append(getEncodeUrl()).toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is destroyed along with the screen so it can release its own resources.
		view.onDestroy();
	}
}
