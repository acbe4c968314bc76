/*
 * Shows the introduction page for one ActivityInfo passed under INFO_KEY. It sets a fixed title
 * and shows an attend button while the status is 1. It then asks AsyncTaskManager for the entry's
 * details by id.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;

public class ActivityInfoActivity extends BaseActivity {
	private ActivityInfo mInfo;

	private void getData() {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_INFO,(Activity) mContext, mInfo.getId());
	}

	private void initRes() {
		mInfo = (ActivityInfo) getIntent().getExtras().getSerializable(INFO_KEY);
		onBack();

		TextView title = (TextView) findViewById(R.id.title_text_one);
		title.setText(R.string.activity_intro);

		if (mInfo.getStatus() == 1) {
			Button button = (Button) findViewById(R.id.title_right);
			button.setText(R.string.i_want_to_attend);
			button.setBackgroundResource(R.drawable.g6_title_btn_bg);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reuses the detail screen's static helper, so both screens run the same order
					// check before opening recording.
					ActivitiesDetailActivity.showPersonalityRecordingActivityFromActivity(mContext, mInfo);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_fram);
		initRes();
		// This runs after initRes because getData reads mInfo's id.
		getData();
	}
}
