/*
 * Shows the list of activity entries. It sets up the layout and reuses MainGroupActivity's
 * title-right button as a link to MyWorksActivity. It asks AsyncTaskManager for the first 20
 * entries when the list is empty on resume or when the retry text is tapped.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.ActivitiesListView;

public class ActivitiesActivity extends BaseActivity {
	private Button mWorksButton;
	private TextView mAgainGetText;

	private void initRes() {
		mWorksButton = MainGroupActivity.INSTANCE.getTitleRightButton();
		mAgainGetText = (TextView) findViewById(R.id.again_get);
		mAgainGetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(0, 20, false);
			}
		});
	}

	public void getData(int start, int limit, boolean isRefresh) {
		AsyncTaskManager.getInstance().executeTask(
				AsyncTaskManager.Task.ACTIVITY_GETLIST,
				(Activity) mContext, start, limit,isRefresh);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_fram);
		initRes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button belongs to MainGroupActivity, not to this screen, so its text, background and
		// click target are set again on every resume rather than once in onCreate.
		mWorksButton.setText(R.string.my_works);
		mWorksButton.setBackgroundResource(R.drawable.g6_title_btn_bg);
		mWorksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.showActivity(mContext, MyWorksActivity.class);
			}
		});
		ActivitiesListView listView = (ActivitiesListView) findViewById(R.id.listview);
		// A fetch starts only when the list shows no child views, so returning to a filled screen
		// keeps its rows instead of reloading them.
		int num = listView.getChildCount();
		if(num == 0){
			getData(0, 20, false);
		}
	}
}
