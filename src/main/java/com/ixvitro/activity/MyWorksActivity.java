/*
 * Lists the user's contest works and local drafts in a RingListView. getData starts the
 * ACTIVITY_GETWORKSLIST task for this screen with a start and limit. It is public, so other code
 * can load further pages.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;

/**
 * 我的作品：用户参加活动上传的作品，以及还没上传的活动录音（草稿）。删除和上传在列表行里完成。
 */
public class MyWorksActivity extends BaseActivity {
	private RingListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_works_act);
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.my_works);
		mListView = (RingListView) findViewById(R.id.listview);
		mListView.setAdapter(new ArrayList<RingInfo>());
		// First load: start 0, 20 items, not from the cache.
		getData(0, 20, false);
	}

	/**
	 * Task 33 lists the works whose relation to the user is "2" (own works, by the user's number)
	 * in any state, and then adds the local drafts.
	 */
	public void getData(int start, int limit, boolean cache) {
		// Hides the empty prompt before each load, so a prompt from an earlier load is not shown
		// during a new one.
		findViewById(R.id.no_works_prompt).setVisibility(View.GONE);
		// Asks for works with relation "2" for the user's mobile, with the three text filters
		// empty, from start for limit items, passing the cache flag.
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.ACTIVITY_GETWORKSLIST, (Activity) mContext, 0, "2",
				UserManager.getUserMobile(mContext), "", "", "", 0, start, limit, cache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.onDestroy();
	}
}
