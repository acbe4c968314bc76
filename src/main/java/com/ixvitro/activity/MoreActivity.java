/*
 * The settings drawer. Each row sends its click to one onClick switch, which opens a screen, flips
 * a setting or starts an action. refresh redraws the account number, the unread message badge, the
 * Wi-Fi-only and DIY-background switches and the Wo row. It runs at creation, after each toggle,
 * and through openEvent, which posts it to the UI thread. The static INSTANCE gives other classes
 * access to this drawer.
 */
package com.ixvitro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvira.api.bean.User;
import com.torvira.comm.bean.AppConfig;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.CheckinManager;
import com.ixvitro.manager.InterfaceStatueManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.manager.WeChatManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.UiCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置抽屉，由 MainGroupActivity 放在左侧。
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate to the latest drawer.
	 */
	public static MoreActivity INSTANCE;

	/**
	 * Track ids of the DIY backgrounds being cached in advance. A tap on a ring may stop such a
	 * download, but no other one.
	 */
	public static List<String> cacheDiyBgList = new ArrayList<String>();

	private TextView mAccountText;
	private TextView mMsgCountText;
	private TextView mOnlyWifiText;
	private TextView mDiyBgText;
	private View mWoLayout;

	/**
	 * One runnable is kept so that openEvent can post it from any thread.
	 */
	private Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_act);
		INSTANCE = this;
		initRes();
		refresh();
		// With caching already on, the downloads start when the drawer is created, not only when
		// the switch is flipped.
		if (AppManager.getCacheDiyBgState(this)) {
			RingManager.downloadDiyBg(this);
		}
	}

	private void initRes() {
		// Only the ids listed here reach onClick; a new row needs its id here and a matching case
		// in onClick.
		int[] ids = { R.id.more_account, R.id.more_crbt_box, R.id.more_localRing, R.id.more_msg, R.id.more_wo,
				R.id.more_only_wifi, R.id.more_diy_bg, R.id.more_recommend_friend, R.id.more_feedback,
				R.id.more_check_update, R.id.more_help, R.id.more_about, R.id.more_exit };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		((TextView) findViewById(R.id.more_localring_text)).setText(R.string.More_LocalRing_list);
		((TextView) findViewById(R.id.more_wo_text)).setText(R.string.More_wo);
		mAccountText = (TextView) findViewById(R.id.more_account_done);
		mMsgCountText = (TextView) findViewById(R.id.more_msg_count);
		mOnlyWifiText = (TextView) findViewById(R.id.more_only_wifi_state);
		mDiyBgText = (TextView) findViewById(R.id.more_diy_bg_state);
		mWoLayout = findViewById(R.id.more_wo);
	}

	/**
	 * Called when the drawer opens or the main screen is touched, sometimes off the UI thread.
	 */
	public void openEvent() {
		runOnUiThread(mRefreshRunnable);
	}

	/**
	 * The Wo centre needs the user's number, so it shows for Unicom users with a true mobile.
	 */
	public void showWoCenter() {
		// Both checks must pass. Otherwise the row is GONE and takes no space.
		if (UiCommon.isLianTong() && UserManager.isTrueMobile()) {
			mWoLayout.setVisibility(View.VISIBLE);
		} else {
			mWoLayout.setVisibility(View.GONE);
		}
	}

	private void refresh() {
		String mobile = UserManager.getUserMobile(mContext);
		if (TextUtils.isEmpty(mobile)) {
			mAccountText.setVisibility(View.GONE);
		} else {
			mAccountText.setText(mobile);
			mAccountText.setVisibility(View.VISIBLE);
		}

		// A count of 0 or less hides the badge.
		int unread = RSMessageManager.INSTANCE.getNoneReadedMsgNum(UiCommon.UniqAppid);
		if (unread > 0) {
			mMsgCountText.setText(String.valueOf(unread));
			mMsgCountText.setVisibility(View.VISIBLE);
		} else {
			mMsgCountText.setVisibility(View.GONE);
		}

		// Wi-Fi-only is the inverse of the config's use3G flag: use3G false shows the switch as
		// on.
		boolean onlyWifi = !getConfig().isUse3G();
		mOnlyWifiText.setText(onlyWifi ? R.string.setting_on : R.string.setting_off);
		mDiyBgText.setText(AppManager.getCacheDiyBgState(this) ? R.string.setting_on : R.string.setting_off);
		showWoCenter();
	}

	private AppConfig getConfig() {
		return ApplicationContext.getInstance().getConfigManager().getConfig();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_account:
			InterfaceStatueManager.showAccountNew(mContext, UserManager.getUser(mContext));
			break;
		case R.id.more_crbt_box:
			openCrbtBox();
			break;
		case R.id.more_localRing:
			UiCommon.INSTANCE.showActivity(mContext, LocalRingListActivity.class);
			break;
		case R.id.more_msg:
			UiCommon.INSTANCE.showActivity(mContext, MessageActivity.class);
			break;
		case R.id.more_wo:
			UiCommon.INSTANCE.showActivity(mContext, WoCenterActivity.class);
			break;
		case R.id.more_only_wifi:
			// Flips use3G in the config and redraws, so the row's text changes at once.
			getConfig().setUse3G(!getConfig().isUse3G());
			refresh();
			break;
		case R.id.more_diy_bg:
			// The new state is stored before refresh reads it. Turning caching off only stores
			// false; this branch starts nothing and stops nothing.
			boolean state = !AppManager.getCacheDiyBgState(this);
			AppManager.cacheDiyBgState(this, state);
			if (state) {
				RingManager.downloadDiyBg(this);
			}
			refresh();
			break;
		case R.id.more_recommend_friend:
			// Sends the share text, built with the app link, as a WeChat text message.
			WeChatManager.getInstance(mContext).sendTextMessage(
					getString(R.string.weixin_message_content, UiCommon.APP_URL));
			break;
		case R.id.more_feedback:
			UiCommon.INSTANCE.showActivity(mContext, FeedBackActvity.class);
			break;
		case R.id.more_check_update:
			CheckinManager.chickin(mContext);
			break;
		case R.id.more_help:
			UiCommon.INSTANCE.showActivity(mContext, HelpActivity.class);
			break;
		case R.id.more_about:
			UiCommon.INSTANCE.showActivity(mContext, AboutActivity.class);
			break;
		case R.id.more_exit:
			// The app exits through MainGroupActivity.INSTANCE only after the user confirms.
			AlertDialogUtil.affirmDialog(mContext, R.string.whether_exit, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainGroupActivity.INSTANCE.exitApp();
				}
			});
			break;
		}
	}

	/**
	 * The box is behind the CRBT service check, as from the friend and ring screens.
	 */
	private void openCrbtBox() {
		// REORDER_TO_FRONT brings a box that is already running to the front instead of starting a
		// second one; its onNewIntent then reloads.
		final Intent intent = new Intent(mContext, CrbtBoxActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The same intent is also handed to OpenTypeManager before the check.
		OpenTypeManager.setmIntent(intent);
		User user = UserManager.getUser(mContext);
		// With no user, nothing opens.
		if (user != null) {
			// Runs order check 7. The box opens with request code 4098 only when the check calls
			// onFinish.
			OrderManager.check(mContext, 7, new OrderManager.OrderCheckListener() {
				@Override
				public void onFinish() {
					UiCommon.INSTANCE.showActivity(mContext, intent, 4098);
				}
			});
		}
	}
}
