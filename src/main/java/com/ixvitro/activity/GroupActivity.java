/*
 * Hosts a single child activity inside its own FrameLayout through the local activity manager. The
 * "action" extra picks what to host: ACTION_CONTACT_SELECT_RING starts RingFragmentActivity and
 * forwards the "type" and "info" extras, while any other action starts an intent with no target
 * set. The child's decor view replaces any view that was shown before.
 */
package com.ixvitro.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;

public class GroupActivity extends ActivityGroup {

	private FrameLayout mContentLayout;
	public static GroupActivity INSTANCE;

	public static final int ACTION_CONTACT_SELECT_RING = 1;
	public static final int ACTION_CONTACT_SELECT_RING_DETAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_fram);
		INSTANCE = this;
		int action = getIntent().getIntExtra("action", 0);
		int type = getIntent().getIntExtra("type", 0);
		ContactInfo info = (ContactInfo) getIntent().getSerializableExtra(
				"info");
		mContentLayout = (FrameLayout) findViewById(R.id.content);
		Intent intent = new Intent();
		switch (action) {
		case ACTION_CONTACT_SELECT_RING: {
			intent.setClass(this, RingFragmentActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("info", info);
			break;
		}
		default: {
			break;
		}
		}
		// The key passed in is the Intent class's own name, so the same string is used for every
		// launch.
		addContentLayout(intent.getClass().toString(), intent);
	}

	private void addContentLayout(String key, Intent intent) {
		// Views are cleared first so that only the newest child's window is ever shown.
		mContentLayout.removeAllViews();
		mContentLayout.addView(getLocalActivityManager().startActivity(key,
				intent).getDecorView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		INSTANCE = null;
	}
}
