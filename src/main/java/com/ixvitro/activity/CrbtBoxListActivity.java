/*
 * Lists the CRBT box: rings from the CRBT_LIST task, followed by local recordings from
 * RingManager. The success listener rebuilds the adapter's list in place. It clears the list when
 * the server returns no rings, drops the recording rows of the last load, appends the current
 * recordings and refreshes the view. The static isUpdate flag lets other code ask for a reload
 * without a dialog on the next resume. CrbtBoxActivity calls getData directly on a new intent.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torvira.api.bean.Ring;
import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 彩铃盒列表：服务器上已设置的彩铃（列类型 3），后面是还没上传的彩铃录音（列类型 4）。
 */
public class CrbtBoxListActivity extends BaseActivity {

	/**
	 * Set when a ring was set or deleted elsewhere; the list reloads on the next resume.
	 */
	public static boolean isUpdate = false;

	private RingListView mListView;

	private AsyncTaskManager.AsyncTaskListener mCrbtListListener = new AsyncTaskManager.AsyncTaskListener() {

		@Override
		public void onSuccessListener(Object obj) {
			// The task's result object is cast to Ring without a check.
			Ring ring = (Ring) obj;
			List<RingInfo> list = mListView.getAdapterList();
			// With no adapter list, a new one is set so the rows below have somewhere to go.
			if (list == null) {
				list = new ArrayList<RingInfo>();
				mListView.setAdapter(list);
			}
			// The task keeps the old rows when the server list is empty; an empty box shows
			// no ring.
			if (ListUtil.isEmpty(ring.getRingInfoList())) {
				list.clear();
				// An empty box sets the title progress to 0. This goes through
				// CrbtBoxActivity.INSTANCE, so it needs a live CrbtBoxActivity.
				CrbtBoxActivity.INSTANCE.setTitleProgress(0);
			}
			// Removing the old type-4 rows first means each reload shows each recording once.
			Iterator<RingInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getColumnType() == 4) {
					iterator.remove();
				}
			}
			List<RingInfo> recordings = RingManager.getCrbtRecordingList(mContext);
			if (!ListUtil.isEmpty(recordings)) {
				list.addAll(recordings);
			}
			// The tip appears only when neither the server nor the device has any row.
			if (list.isEmpty()) {
				UiCommon.INSTANCE.showTip(mContext, R.string.crbt_list_no_data);
			}
			mListView.notifyDataSetChanged();
		}

		@Override
		public void onFailListener(Object obj) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crbt_box_list_act);
		mListView = (RingListView) findViewById(R.id.listview);
		mListView.setAdapter(new ArrayList<RingInfo>());
		// Cleared because this creation loads the list anyway.
		isUpdate = false;
		// Only the first load shows a dialog.
		getData(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdate) {
			// Cleared before reloading, so one change causes one reload.
			isUpdate = false;
			getData(false);
		}
	}

	/**
	 * Replace type 0 keeps every ring of the box.
	 */
	public void getData(boolean showDialog) {
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.CRBT_LIST, (Activity) mContext, mCrbtListListener, showDialog, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView.onDestroy();
	}
}
