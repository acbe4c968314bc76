/*
 * Lists rings for one item in three orders picked by radio tabs: newest (1), hottest (2) and
 * recommended (3). The first load and every tab change fetch the first 20 rings through the
 * TOP_LIST task, using mInfo and mOrder. The title shows the item's track and a prompt chosen by
 * mode. The home button returns to MainGroupActivity only when no download is running, and
 * onDestroy stops playback and downloads.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.RingListView;

public class SelectRingDetailActivity extends BaseActivity {
	public static SelectRingDetailActivity INSTANCE = null;

	private RingListView mListView;

	private RingInfo mInfo;
	private int mOrder;

	private int mType;

	private RadioGroup mHotTableGroup;
	private RadioButton mNewestButton;
	private RadioButton mHottestButton;
	private RadioButton mRecommendButton;
	/**
	 * The cache flag passed to getData is read before it is updated, so it is false until the
	 * hottest tab has been loaded once. For example, newest to hottest loads with false, then a
	 * move to recommended loads with true.
	 */
	private OnCheckedChangeListener mChangeListener = new OnCheckedChangeListener() {
		private boolean cache = false;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.hot_table_newest:
				mOrder = 1;
				break;
			case R.id.hot_table_hottest:
				mOrder = 2;
				break;
			case R.id.hot_table_recommend:
				mOrder = 3;
				break;
			}

			getData(0, 20, cache);
			if (checkedId == R.id.hot_table_hottest) {
				cache = true;
			}

			mListView.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		INSTANCE = this;
		// getExtras() must be non-null and carry "info", because initRes calls mInfo.getTrack().
		mInfo = (RingInfo) this.getIntent().getExtras().getSerializable("info");
		mType = getIntent().getIntExtra("type", 0);
		// Order 1 matches the newest tab that initRes checks, so the first load agrees with the
		// tab shown.
		mOrder = 1;
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_ring_detail_fram);

		initRes();

		getData(0, 20, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		INSTANCE = null;
		mType = 0;
		// Stops ring playback and downloads, which could otherwise keep running after the screen
		// closes.
		PlayRingManager.stop();
		DownloadManager.getInstance().stop();
		mListView.onDestroy();
	}

	private void initRes() {
		onBack();

		TextView textView1 = (TextView) findViewById(R.id.title_text_one);
		TextView textView2 = (TextView) findViewById(R.id.title_text_two);

		int promptId = 0;
		// mType must be 2, 3 or 4. Otherwise promptId stays 0 and setText gets no valid string id.
		switch (mType) {
		case 2:
			promptId = R.string.first_select_call_ring;
			break;
		case 3:
			promptId = R.string.first_select_msg_ring;
			break;
		case 4:
			promptId = R.string.first_select_ringback_music;
			break;
		}
		textView1.setText(mInfo.getTrack());
		textView2.setText(promptId);
		textView2.setVisibility(View.VISIBLE);

		Button button = (Button) findViewById(R.id.title_right);
		button.setBackgroundResource(R.drawable.btn_home);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While any download is running the button does nothing. Otherwise CLEAR_TOP
				// removes the activities above an existing MainGroupActivity in the task.
				if (DownloadManager.getInstance().getDownloadingCount() == 0) {
					Intent intent = new Intent(mContext, MainGroupActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					UiCommon.INSTANCE.showActivity(mContext, intent);
				}
			}
		});

		mHotTableGroup = (RadioGroup) findViewById(R.id.hot_table_group);
		mNewestButton = (RadioButton) findViewById(R.id.hot_table_newest);
		mHottestButton = (RadioButton) findViewById(R.id.hot_table_hottest);
		mRecommendButton = (RadioButton) findViewById(R.id.hot_table_recommend);
		mListView = (RingListView) findViewById(R.id.listview);

		// The tab is checked before the listener is attached, so it triggers no extra load;
		// onCreate's getData does the first one.
		mHotTableGroup.check(R.id.hot_table_newest);
		mHotTableGroup.setOnCheckedChangeListener(mChangeListener);
	}

	public int getType() {
		return mType;
	}

	public RingInfo getInfo() {
		return mInfo;
	}

	/**
	 * Enables or disables all three order tabs together; the group itself is left as is.
	 */
	public void hotTableGroupEnabled(boolean enabled) {
		mNewestButton.setEnabled(enabled);
		mHottestButton.setEnabled(enabled);
		mRecommendButton.setEnabled(enabled);
	}

	/**
	 * Loads a page of rings for mInfo in the current mOrder, starting at startPos with num items.
	 */
	public void getData(int startPos, int num, boolean isFirstLoadCash) {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.TOP_LIST, (Activity) mContext, mInfo, mOrder, startPos, num,
				isFirstLoadCash);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The search result is relayed to this screen's caller only when it is RESULT_OK with
		// data.
		case 4370:
			if (resultCode == RESULT_OK && data != null) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
	}
}
