/*
 * Shows the detail page for one ActivityInfo taken from the starting intent. The entry supplies
 * the title and a list header, and an attend button appears while its status is 1. A radio group
 * sets the sort order kept in mOrder, and getData asks AsyncTaskManager for this entry's works
 * list in that order. initRes must run before getData, because getData reads mInfo.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.OrderManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.ActivitiesItemView;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;

public class ActivitiesDetailActivity extends BaseActivity {
	private ActivityInfo mInfo;
	private int mOrder;

	private RadioGroup mHotTableGroup;

	private void initRes() {
		// The starting intent must carry the ActivityInfo as a Serializable under INFO_KEY;
		// everything below reads mInfo.
		mInfo = (ActivityInfo) getIntent().getExtras().getSerializable(INFO_KEY);
		mOrder = 0;
		onBack();

		TextView title = (TextView) findViewById(R.id.title_text_one);
		title.setText(mInfo.getName());

		if (mInfo.getStatus() == 1) {
			Button button = (Button) findViewById(R.id.title_right);
			button.setText(R.string.i_want_to_attend);
			button.setBackgroundResource(R.drawable.g6_title_btn_bg);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPersonalityRecordingActivityFromActivity(mContext, mInfo);
				}
			});
		}

		FrameLayout searchLayout = (FrameLayout) findViewById(R.id.select_search_layout);
		searchLayout.setOnClickListener(mSearchLayoutClickListener);

		mHotTableGroup = (RadioGroup) findViewById(R.id.top_group);
		mHotTableGroup.setOnCheckedChangeListener(mChangeListener);

		RingListView listView = (RingListView) findViewById(R.id.listview);
		// Checking the header count keeps the entry header from being added twice; the list then
		// starts with an empty adapter.
		if (listView.getHeaderViewsCount() == 0) {
			ActivitiesItemView mActivitiesItemView = (ActivitiesItemView)LayoutInflater.from(mContext).inflate(R.layout.activities_list_item_view, null);
			mActivitiesItemView.bind(mInfo, true);
			listView.addHeaderView(mActivitiesItemView);
			mActivitiesItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiCommon.INSTANCE.showActivity(mContext,ActivityInfoActivity.class, mInfo);
				}
			});
			listView.setAdapter(new ArrayList<RingInfo>());
			listView.notifyDataSetChanged(0);
		}
	}

	private View.OnClickListener mSearchLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, SearchRingActivity.class);
			intent.putExtra(INFO_KEY, mInfo);
			// The search screen receives this entry and the type value 4 as extras.
			intent.putExtra(TYPE_KEY, 4);
			UiCommon.INSTANCE.showActivity(mContext, intent);
		}
	};

	private RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {
		// This flag stays false until the hottest tab has been chosen once, and later reloads pass
		// true. For example, picking newest first passes false. Picking hottest next still passes
		// false and only then sets the flag, so every later switch passes true.
		private boolean cache = false;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than the two tabs leaves mOrder unchanged but still triggers a reload.
			switch (checkedId) {
			case R.id.top_group_hottest:
				mOrder = 0;
				break;
			case R.id.top_group_newest_upload:
				mOrder = 1;
				break;
			}
			getData(0, 20, cache);
			if (checkedId == R.id.top_group_hottest)
				cache = true;
		}

	};

	/**
	 * This method is static so ActivityInfoActivity can share it. After OrderManager.check with 8
	 * calls onFinish, it builds a RingInfo whose track id is the entry's id and whose act name is
	 * the entry's name. It then opens the recording screen marked as coming from ACTIVITY.
	 */
	public static void showPersonalityRecordingActivityFromActivity(final Context context, final ActivityInfo activityInfo) {
		OrderManager.check(context, 8, new OrderManager.OrderCheckListener() {
			@Override
			public void onFinish() {
				RingInfo info = new RingInfo();
				info.setTrackid(activityInfo.getId());
				info.setActName(activityInfo.getName());
				UiCommon.INSTANCE.showPersonalityRecordingActivity(context, info, PersonalityRecordingActivity.From.ACTIVITY);
			}
		});
	}

	public void getData(int start, int limit, boolean cache) {
		// Sends mOrder and this entry's id along with fixed arguments; start and limit select the
		// page, and cache comes from the tab listener or false.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETWORKSLIST,(Activity) mContext, mOrder,"1","","",mInfo.getId(),"",2,start, limit,cache);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_detail_fram);
		initRes();
		// The first page, 20 items from position 0, is requested without cache once the views and
		// mInfo are ready.
		getData(0, 20, false);
	}

}
