/*
 * Shows a ring list for a mode and can relay a search result back to its caller. onCreate reads
 * the mode, order and contact, adds a one-time search header to the list, and loads the first 20
 * items. It loads GROUP_LIST when the order is 0 and TOP_LIST otherwise. The contact is static;
 * getContact substitutes a placeholder with id -1 when none is set, and onDestroy clears it.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;

public class SelectRingActivity extends BaseActivity {
	public static final String ORDER_TYPE_KEY = "order_type";

	private int mType;
	private static ContactInfo contactInfo;
	private OnClickListener mSearchLayoutClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SearchRingActivity.class);
			intent.putExtra("type", mType);
			// Id -1 marks the placeholder, so search opens without expecting a result. A real
			// contact opens it under 4369, so its result comes back through onActivityResult.
			if (getContact().getContactId() != -1) {
				UiCommon.INSTANCE.showActivity(mContext, intent, 4369);
			} else {
				UiCommon.INSTANCE.showActivity(mContext, intent);
			}
		}
	};
	private int mOrder;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled and skips the superclass key handling.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate runs.
		mType = getIntent().getIntExtra("type", 0);
		mOrder = getIntent().getIntExtra(ORDER_TYPE_KEY, 0);
		contactInfo = (ContactInfo) getIntent().getSerializableExtra("info");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_ring_fram);

		initRes();

		getData(0, 20, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mType = 0;
		contactInfo = null;
	}

	/**
	 * startPos and num reach only the TOP_LIST task; GROUP_LIST gets the mode alone.
	 */
	public void getData(int startPos, int num, boolean isFirstLoadCash) {
		if (mOrder == 0) {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.GROUP_LIST, (Activity) mContext, mType);
		} else {
			AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.TOP_LIST, (Activity) mContext, new RingInfo(), mOrder, startPos,
					num);
		}
	}

	private void initRes() {
		RingListView listView = (RingListView) findViewById(R.id.listview);
		// The header-count check keeps the search header from being added twice to the same list.
		if (listView.getHeaderViewsCount() == 0) {
			View searchRingHeaderView = LayoutInflater.from((Activity) this).inflate(R.layout.search_click_view, null);
			listView.addHeaderView(searchRingHeaderView);
			searchRingHeaderView.setOnClickListener(mSearchLayoutClickListener);

			listView.setAdapter(new ArrayList<>());
			listView.notifyDataSetChanged(0);
		}
	}

	public int getType() {
		return mType;
	}

	public static ContactInfo getContact() {
		if (contactInfo == null) {
			contactInfo = new ContactInfo();
			contactInfo.setContactId(-1L);
		}

		return contactInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The search result is passed to this screen's caller only when it is RESULT_OK with data.
		case 4369:
			if (resultCode == RESULT_OK && data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}
}
