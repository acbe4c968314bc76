/*
 * Fills a RingListView with either downloaded or recorded rings, chosen by the RING_TYPE extra (1
 * or 2), as a page inside LocalRingListActivity. Downloads come from the download manager's
 * completed jobs: each is converted to RingInfo and kept only if its file still exists. Recordings
 * come from RingManager. Ring kind 2 is always listed; kind 3 only while
 * LocalRingListActivity.getType() is 0.
 */
package com.ixvitro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torvira.api.bean.RingInfo;
import com.torvira.download.DownloadJob;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.manager.LocalRingListManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.view.listview.RingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地铃声
 * 
 */
public class LocalRingManageActivity extends BaseActivity {
	
	RingListView lr;
	
	public static final String RING_TYPE = "ringType";
	
	public static final int DownLoadRing = 1;
	public static final int RecordRing = 2;


	/**
	 * Static type of the most recently created page; onDestroy of any instance resets it to 0.
	 */
	private static int mType = 0;
	
	public static LocalRingManageActivity INSTANCE = null;
	
	public static int getType(){
		return mType;
	}
	
	public RingListView getRingListView(){
		return lr;
	}
	
	public void notifyDataSetChanged(){
		if(lr != null){
			lr.notifyDataSetChanged();;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_ring_list_act);
		INSTANCE = LocalRingManageActivity.this;

		mType = getIntent().getIntExtra(RING_TYPE, 0);
		
		lr = (RingListView) findViewById(R.id.listview);
		
		if (mType == 1) {
			ArrayList<DownloadJob> arrayList = (ArrayList<DownloadJob>) ApplicationContext.getInstance().getDownloadManager().getCompletedDownloads();
			// When the download manager returns no list, no adapter is set.
			if (arrayList != null) {
				List<RingInfo> list = new ArrayList<RingInfo>();
				for (int i = 0; i < arrayList.size(); i++) {
					RingInfo info = new RingInfo();
					info.setColumnType(1);
					LocalRingListManager.changeObject(arrayList.get(i), info);
					// A job whose file is gone is dropped. A kind-3 job, for example, is listed
					// only when its file exists and the parent type is 0.
					if (FileUtil.isExists(info.getPlayurl())) {
						if (info.getRingType() == 2) {
							list.add(info);
						}
						if (LocalRingListActivity.getType() == 0) {
							if (info.getRingType() == 3) {
								list.add(info);
							}
						}
					}
				}
				lr.setAdapter(list);
				
			}
		} else if (mType == 2) {
			List<RingInfo> slist = new ArrayList<RingInfo>();
			slist.addAll(RingManager.getRecordingList(mContext, 2));//获取录音铃声
			if (LocalRingListActivity.getType() == 0) {
				slist.addAll(RingManager.getRecordingList(mContext, 3));
			}
			lr.setAdapter(slist);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mType = 0;
		PlayRingManager.stop();
		lr.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		case RESULT_OK:
			switch(requestCode){
			// A RESULT_OK for request 4370 with data is passed up to this page's caller, and the
			// page closes.
			case 4370:
				if(data != null){
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
			break;
		default:
			break;
		}
	}
	
	
	
	
}
