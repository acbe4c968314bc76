/*
 * Hosts the CRBT box as an ActivityGroup, either for the user or for the contact passed as "info",
 * and sets the title to match. It embeds CrbtBoxListActivity's window in main_content. The static
 * INSTANCE gives that list access to setTitleProgress, getContactInfo and the two shared lookup
 * maps. A new intent may change the contact and makes the embedded list reload without a dialog.
 * onDestroy stops ring playback.
 */
package com.ixvitro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.CrbtReplaceManager;
import com.ixvitro.manager.PlayRingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 彩铃盒：自己的彩铃，或为 "info" 里的联系人挑选彩铃。列表由 CrbtBoxListActivity 显示。
 */
public class CrbtBoxActivity extends ActivityGroup {

	/**
	 * Latest created box. onDestroy clears it only while it still points to that box.
	 */
	public static CrbtBoxActivity INSTANCE;

	/**
	 * Filled by RingManager.getCrbtList: the trimmed caller number to its contact, and the contact
	 * to the ring set for it.
	 */
	private static Map<String, ContactInfo> numberMap = new HashMap<String, ContactInfo>();
	private static Map<ContactInfo, RingInfo> contactMap = new HashMap<ContactInfo, RingInfo>();

	private ContactInfo mContactInfo;
	private FrameLayout mContentLayout;
	private TextView mTitleText;
	private ProgressBar mTitleProgress;
	private TextView mTitleProgressText;

	/**
	 * Returns the shared map itself, so entries put in by one caller are seen by every other.
	 */
	public static Map<String, ContactInfo> getNumberMap() {
		return numberMap;
	}

	public static Map<ContactInfo, RingInfo> getContactMap() {
		return contactMap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crbt_box_act);
		INSTANCE = this;

		View back = findViewById(R.id.title_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleText = (TextView) findViewById(R.id.title_text_one);
		mTitleProgress = (ProgressBar) findViewById(R.id.title_progress);
		mTitleProgressText = (TextView) findViewById(R.id.title_progress_text);
		mContentLayout = (FrameLayout) findViewById(R.id.main_content);

		// Must run after mTitleText is looked up, because it sets the title.
		initContact(getIntent());

		Intent intent = new Intent(this, CrbtBoxListActivity.class);
		// The child is started under its class name, which is the key onNewIntent uses to find the
		// same child again.
		mContentLayout.addView(getLocalActivityManager().startActivity(intent.getComponent().getClassName(), intent)
				.getDecorView());
	}

	/**
	 * Brought forward by REORDER_TO_FRONT: the contact may have changed and the list reloads.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the new extras.
		setIntent(intent);
		// An intent without "info" keeps the previous contact and title.
		if (intent.hasExtra("info")) {
			initContact(intent);
		}
		CrbtBoxListActivity list = (CrbtBoxListActivity) getLocalActivityManager().getActivity(
				CrbtBoxListActivity.class.getName());
		// Null while no child has been started under that name; then nothing reloads.
		if (list != null) {
			list.getData(false);
		}
	}

	private void initContact(Intent intent) {
		mContactInfo = (ContactInfo) intent.getSerializableExtra("info");
		if (mContactInfo != null) {
			mTitleText.setText(getString(R.string.crbt_box_contact, mContactInfo.getName(this)));
		} else {
			mTitleText.setText(R.string.crbt_box);
		}
	}

	/**
	 * Null when the box is for the user.
	 */
	public ContactInfo getContactInfo() {
		return mContactInfo;
	}

	/**
	 * Shows how full the box is: total rings set against the CRBT limit of the user's SP.
	 */
	public void setTitleProgress(int total) {
		int max = CrbtReplaceManager.getCrbtMax(this);
		mTitleProgress.setMax(max);
		// Progress is capped at the limit, while the text gets both real numbers. A total of 7
		// with a limit of 5 shows a full bar and passes 7 and 5 to the text.
		mTitleProgress.setProgress(Math.min(total, max));
		mTitleProgressText.setText(getString(R.string.crbt_box_progress, total, max));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any ring preview that is playing when the box closes.
		PlayRingManager.stop();
		// A newer box that has already replaced INSTANCE is not cleared.
		if (INSTANCE == this) {
			INSTANCE = null;
		}
	}
}
