/*
 * Shows the rings of a full CRBT box so the user can pick one to replace. The ring to set, the
 * contacts and the action come from the intent and are exposed through the static INSTANCE and the
 * getters. CRBT_LIST fills the list at creation and again on each new intent, with the action as
 * its filter type.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩铃盒已满时选择一首要替换掉的彩铃。"info" 是要设置的铃声，"list" 是要设置的联系人（可为空），
 * "id" 是 CrbtReplaceManager 的 CRBT/DIY/CONTACT，同时作为列表的过滤类型。
 */
public class CrbtReplaceActivity extends BaseActivity {

	/**
	 * Latest created screen. onDestroy clears it only while it still points to that screen.
	 */
	public static CrbtReplaceActivity INSTANCE;

	private RingInfo mRingInfo;
	private List<ContactInfo> mContactList;
	/**
	 * 0 when the intent has no "id".
	 */
	private int mAction;
	private RingListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crbt_replace_act);
		INSTANCE = this;
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.crbt_replace_title);
		mListView = (RingListView) findViewById(R.id.listview);
		// An empty list is set before the first load.
		mListView.setAdapter(new ArrayList<RingInfo>());
		initIntent(getIntent());
		getData();
	}

	/**
	 * Brought forward by REORDER_TO_FRONT, for a new ring or after a replaced ring was deleted.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// All three values are replaced; the earlier ring and contacts are dropped.
		initIntent(intent);
		getData();
	}

	@SuppressWarnings("unchecked")
	private void initIntent(Intent intent) {
		mRingInfo = (RingInfo) intent.getSerializableExtra(INFO_KEY);
		mContactList = (List<ContactInfo>) intent.getSerializableExtra(LIST_KEY);
		mAction = intent.getIntExtra(ID_KEY, 0);
	}

	private void getData() {
		// Every load shows a dialog, and mAction is passed as the list's filter type.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CRBT_LIST, (Activity) mContext, true, mAction);
	}

	public RingInfo getRingInfo() {
		return mRingInfo;
	}

	/**
	 * Null when the ring is set without contacts.
	 */
	public List<ContactInfo> getContactList() {
		return mContactList;
	}

	public int getAction() {
		return mAction;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.onDestroy();
		// A newer screen that has already replaced INSTANCE is not cleared.
		if (INSTANCE == this) {
			INSTANCE = null;
		}
	}
}
