/*
 * Hosts two embedded LocalRingManageActivity pages in one layout: downloaded rings (DownLoadRing)
 * and recorded rings (RecordRing). Two tab areas switch between them. Each page is started through
 * the LocalActivityManager under its type number as id, and its window replaces whatever
 * mContentLayout held. Other screens read the static contactInfo and type through getContact and
 * getType. A contact id above 0 selects the friend-ring analytics page names, and type 0 lets the
 * embedded page list extra ring kinds. Playback is paused when this screen stops and stopped when
 * it is destroyed.
 */
package com.ixvitro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.PlayRingManager;

public class LocalRingListActivity extends ActivityGroup implements View.OnClickListener{

	/**
	 * Static handle to the running instance. The tab helpers reach the LocalActivityManager
	 * through it, so onCreate sets it before the first tab starts.
	 */
	public static LocalRingListActivity INSTANCE = null;
	
	private LinearLayout mContentLayout;
	private RelativeLayout downTob;
	private RelativeLayout SelfTob;
	
	private static ContactInfo contactInfo;
	
	TabHost mTab;
	
	View tab1;
	View tab2;
	
	ImageView tabLeft;
	ImageView tabRight;
	
	TextView tabLeftText;
	TextView tabRightText;
	private static int type = 0;
	
	TabWidget tabWidget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_ring_manager_act);
		INSTANCE = this;
		// initIntent must come before startDownLoadRingActivity, which reads the contact. initRes
		// must also come before it, because that call uses mContentLayout and the tab images.
		initIntent();
		
		initRes();
		startDownLoadRingActivity();
		if(getContact().getContactId() > 0){
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_ring_locate));	
		}else
		{
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_local_maner));
		}
		
	}
	
	private void initRes() {
		
		TextView left = (TextView) findViewById(R.id.title_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LocalRingListActivity.this.finish();
			}
		});
		mContentLayout = (LinearLayout) findViewById(R.id.main_content);
	
		downTob = (RelativeLayout) findViewById(R.id.tab_left_layout);
		downTob.setOnClickListener(this);
		SelfTob = (RelativeLayout) findViewById(R.id.tab_right_layout);
		SelfTob.setOnClickListener(this);
	
		tabLeftText = (TextView) findViewById(R.id.tab_left_text);
		tabRightText = (TextView) findViewById(R.id.tab_right_text);
		tabLeftText.setText(R.string.downlist);
		tabRightText.setText(R.string.selfRing);
		
		tabLeft = (ImageView) findViewById(R.id.tab_left_image);
		tabRight = (ImageView) findViewById(R.id.tab_right_image);
		
		TextView title = (TextView) findViewById(R.id.title_text_one);
		title.setText(R.string.More_LocalRing_list);
	}

	private void initIntent(){
		Intent intent =getIntent();
		// Taken from the launching intent, 0 when the extra is absent.
		type = getIntent().getIntExtra("type",0);
		contactInfo = (ContactInfo) intent.getSerializableExtra("info");
		
	
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_left_layout:
			startDownLoadRingActivity();
			break;
		case R.id.tab_right_layout:
			startSelfRingActivity();
			break;
		}
		// The current id is the tag given to addContentLayout, "1" or "2", so type becomes 1 for
		// downloads and 2 for recordings. Because it is set after the page has been started, a
		// page created by this click still reads the previous value.
		String id = INSTANCE.getLocalActivityManager().getCurrentId();
		if(String.valueOf(LocalRingManageActivity.DownLoadRing).equals(id)){
			type = 1;
		}else if(String.valueOf(LocalRingManageActivity.RecordRing).equals(id)){
			type = 2;
		}
		LocalRingManageActivity lrma = (LocalRingManageActivity) INSTANCE.getLocalActivityManager().getCurrentActivity();
		if(lrma != null && lrma.getRingListView() != null){
			// If a track is playing and the page's selected row is a different object, the list
			// view is torn down before the data is refreshed.
			if(PlayRingManager.getPlayTrack() != null && lrma.getRingListView().getSelectedInfo() != null && 
					PlayRingManager.getPlayTrack() != lrma.getRingListView().getSelectedInfo()){
				lrma.getRingListView().onDestroy();
			}
			lrma.notifyDataSetChanged();
		}
	}

	private void startDownLoadRingActivity() {
		Intent intent = new Intent();
		// 下载类型的铃声
		intent.putExtra(LocalRingManageActivity.RING_TYPE, LocalRingManageActivity.DownLoadRing);
		intent.setClass(INSTANCE, LocalRingManageActivity.class);
		addContentLayout(intent, LocalRingManageActivity.DownLoadRing + "");

		tabLeft.setVisibility(View.VISIBLE);
		tabRight.setVisibility(View.GONE);
		
		if (getContact().getContactId() > 0) {
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_ring_down));	
		}else
		{

			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_local_down));
		}
	}

	private void startSelfRingActivity() {
		Intent intent = new Intent();
		// 录音类型的铃声
		intent.putExtra(LocalRingManageActivity.RING_TYPE, LocalRingManageActivity.RecordRing);
		intent.setClass(INSTANCE, LocalRingManageActivity.class);
		addContentLayout(intent, LocalRingManageActivity.RecordRing + "");

		tabLeft.setVisibility(View.GONE);
		tabRight.setVisibility(View.VISIBLE);
		
		
		  if (getContact().getContactId()>0) {
			  GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_ring_rec));
			  
		}
		  else{
			  GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_local_record));
		  }
	}

	private void addContentLayout(Intent intent) {
		addContentLayout(intent, null);
	}

	/**
	 * A fixed tag per tab lets the manager reuse the page already started under that id. Without a
	 * tag, the class name serves as the id.
	 */
	private void addContentLayout(Intent intent, String tag) {
		mContentLayout.removeAllViews();

		if (TextUtils.isEmpty(tag)) {
			mContentLayout.addView(INSTANCE.getLocalActivityManager().startActivity(intent.getComponent().getClassName(), intent).getDecorView());
		} else {
			mContentLayout.addView(INSTANCE.getLocalActivityManager().startActivity(tag, intent).getDecorView());
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static contact keeps the next launch from inheriting this one when it
		// passes no contact.
		contactInfo = null;
		mContentLayout.removeAllViews();
		PlayRingManager.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlayRingManager.pause();
	}

	/**
	 * When no contact was passed, returns a placeholder with id -1, so callers can test
	 * getContactId() > 0 without a null check. The placeholder stays cached until onDestroy.
	 */
	public static ContactInfo getContact(){
		if(contactInfo == null){
			contactInfo = new ContactInfo();
			contactInfo.setContactId(-1);
		}
		return contactInfo;
	}
	
	public static int getType(){
		return type;
	}

}
