/*
 * Common base for the app's screens. onCreate sets mContext to the screen itself, creates the
 * message handler and, when there is a saved bundle, restores into UserManager the user,
 * CrbtSpinfo and CrbtState saved by onSaveInstanceState. onResume marks the screen current in
 * UiCommon and sends a page view to GoogleAnalyticsManager chosen by the subclass type. onStop and
 * onRestart pause, stop or resume ring playback based on which package is in front, using the
 * static oldPackageName. onBack wires the title's left view to a listener that finishes the
 * screen.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.torvira.api.bean.CrbtSpinfo;
import com.torvira.api.bean.CrbtState;
import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.User;
import com.ixvitro.R;
import com.ixvitro.activity.order.OrderGroupActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.CheckinManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.DataChangeProvider;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.utils.Util;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.util.List;

public class BaseActivity extends Activity {
	public static final String ACTION_KEY = "action";
	public static final String ID_KEY = "id";
	/**
	 * These are intent extra keys; INFO_KEY also prefixes the saved-state keys.
	 */
	public static final String INFO_KEY = "info";
	public static final String LIST_KEY = "list";
	public static final String TYPE_KEY = "type";
	public static final String JSAPI_ID = "40008071";
	public Context mContext;
	public Handler iHandler;

	/**
	 * This field is static, so every screen shares it. onCreate and onRestart set it to this app's
	 * package, and onStop sets it to another app's package when it pauses playback.
	 */
	public static String oldPackageName ;

	/**
	 * The handler is created only once; a second call keeps the existing one.
	 */
	protected void createHandler() {
		if (iHandler == null) {
			iHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 3:
							// install the downloaded apk
							if(msg.obj != null) {
								try {
									File file = (File) msg.obj;
									if(file != null){
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(Intent.ACTION_VIEW);
										intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
										mContext.startActivity(intent);
									}
								}catch (Exception e){
									Log.e("BaseActivity", "cannot start installer", e);
								}
							}
							// This check runs even when no file was delivered. If the check-in
							// result has isupdate equal to 1, the app is closed right after the
							// installer is started.
							if (CheckinManager.checkin.getIsupdate() == 1) {
								Util.FinishAppNow(mContext);
							}
							break;
						// Only sets the static flag on FriendsRingSetActivity.
						case DataChangeProvider.CONTACT_CHANGE:
							FriendsRingSetActivity.ContactUpdateStyle = true;
							break;
					}
				}
			};
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(UiCommon.isLianTong()&& UiCommon.API_ID == JSAPI_ID){
			// UmsAgent calls are made only when both conditions hold; onPause and onResume use the
			// same test.
			UmsAgent.postClientData(this);
		}
		if (savedInstanceState != null) {
			// Each key is INFO_KEY plus the class text. Concatenating a Class with a String gives
			// the same text as String.valueOf, so these keys match the ones written in
			// onSaveInstanceState.
			User savedData = (User) savedInstanceState.getSerializable(INFO_KEY + String.valueOf(User.class));
			if (savedData != null) {
				UserManager.setUser(savedData);
			}
			CrbtSpinfo crbtSpinfo = (CrbtSpinfo)savedInstanceState.getSerializable(INFO_KEY+CrbtSpinfo.class);
			if (crbtSpinfo != null){
				UserManager.setCrbtSpinfo(crbtSpinfo);
			}
			CrbtState crbtState = (CrbtState)savedInstanceState.getSerializable(INFO_KEY+CrbtState.class);
			if (crbtState != null){
				UserManager.setCrbtState(crbtState);
			}
		}
		// mContext is set here and later used by the handler, the back listener and onResume's
		// type checks.
		mContext = this;
		createHandler();
		oldPackageName = getPackageName();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current objects are read from UserManager with a null context, and any that are null
		// are not saved.
		User info = UserManager.getUser(null);
		CrbtSpinfo crbtSpinfo = UserManager.getCrbtSpinfo(null);
		CrbtState crbtState = UserManager.getCrbtState(null);
		if (info != null) {
			outState.putSerializable(INFO_KEY + String.valueOf(User.class), info);
		}
		if (crbtSpinfo != null) {
			outState.putSerializable(INFO_KEY + String.valueOf(CrbtSpinfo.class), crbtSpinfo);
		}
		if (crbtState != null){
			outState.putSerializable(INFO_KEY+ String.valueOf(CrbtState.class), crbtState);
		}
		super.onSaveInstanceState(outState);
	}

	protected void onPause() {
		super.onPause();
		if(UiCommon.isLianTong()&&UiCommon.API_ID == JSAPI_ID){
			UmsAgent.onPause(this);
		}
	}

	protected void onResume() {
		if(UiCommon.isLianTong()&&UiCommon.API_ID == JSAPI_ID){
			UmsAgent.onResume(this);
		}
		UiCommon.INSTANCE.setCurrActivity(this);
		super.onResume();
		// The chain checks mContext's class in order, and only the first match reports a page;
		// screens not listed here report nothing.
		if(mContext instanceof AboutActivity)
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_about));
		else if(mContext instanceof AccountActivityNew)
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.person_act));
		else if(mContext instanceof FriendsRingSetActivity)
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_maner));
		else if(mContext instanceof MessageActivity)
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.message_act));
		else if(mContext instanceof RingFragmentActivity)
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_act));
		else if(mContext instanceof SelectRingActivity)
			GoogleAnalyticsManager.dispatchWebByRingType(mContext,R.string.ringset_settype_act,1,RingManager.getRingType(mContext));
		else if(mContext instanceof SelectRingDetailActivity){
			SelectRingDetailActivity activity = (SelectRingDetailActivity)mContext;
			if(activity != null){
				RingInfo info = activity.getInfo();
				// Ring types 2, 3 and 4 pick the call, message or ringtone label, shown with the
				// ring's track name; other types send nothing.
				switch (RingManager.getRingType(mContext)){
					case 2:
						GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_part_act, getResources().getString(R.string.label_call), info.getTrack()));
						break;
					case 3:
						GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_part_act,getResources().getString(R.string.label_msg),info.getTrack()));
						break;
					case 4:
						GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_part_act,getResources().getString(R.string.label_ringtone),info.getTrack()));
						break;
				}
			}
		}else if(mContext instanceof PersonalityRecordingActivity){
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_diy));
		}else if(mContext instanceof SearchRingActivity){
			GoogleAnalyticsManager.dispatchWebByRingType(mContext,R.string.ringset_search,2,RingManager.getRingType(mContext));
		}else if(mContext instanceof MoreActivity){
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_act));
		}else if(mContext instanceof FeedBackActvity){
			GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_feedback));
		}else if(mContext instanceof Friends_RingtoneActivity){
			Friends_RingtoneActivity activity = (Friends_RingtoneActivity)mContext;
			if(activity != null){
				ContactInfo info = activity.getCurrContact();
				if(info != null){
					// Kind 2 reports the template page and kind 0 the contact page; a null contact
					// or another kind reports nothing.
					if(info.getKind() == 2){
						GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_templet));
					}else if(info.getKind() == 0){
						GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_contact));
					}
				}
			}
		}else if(mContext instanceof OrderGroupActivity){
			// The phone check page is reported only while the order group's action is 1.
			if(OrderGroupActivity.INSTANCE.getAction() == 1)
				GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.setting_phonecheck));
		}
	}

	protected void onStop() {
		super.onStop();
		if(PlayRingManager.isPlaying()){
			// pause when another app comes to front, stop when staying inside this app
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Only the topmost running task is requested, and its top activity's package is
			// compared with this app's.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
			String runningActivity = (runningTaskInfos.get(0).topActivity).getPackageName();
			if(!getPackageName().equals(runningActivity)){
				oldPackageName = runningActivity;
				PlayRingManager.pause();
			}else{
				PlayRingManager.stop();
			}
		}
	}


	protected void onRestart() {
		super.onRestart();
		// Playback resumes only if onStop paused it and stored another app's package. Resetting
		// oldPackageName afterwards stops a later restart from resuming it again.
		if (!PlayRingManager.isPlaying() && !getPackageName().equals(oldPackageName)) {
			PlayRingManager.play(this, true);
			oldPackageName = getPackageName();
		}
	}

	private View mBackView;

	public void onBack() {
		this.onBack(mBackClickListener);
	}

	public View.OnClickListener mBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are ignored while DownloadManager counts any download in progress, so the
			// screen stays open until downloads reach zero.
			if (DownloadManager.getInstance().getDownloadingCount() == 0) {
				((Activity)mContext).finish();
			}
		}
	};

	public void onBack(View.OnClickListener listener) {
		// The layout must contain R.id.title_left, so this has to be called after setContentView;
		// the view is also made visible.
		mBackView = findViewById(R.id.title_left);
		mBackView.setOnClickListener(listener);
		mBackView.setVisibility(View.VISIBLE);
	}

}
