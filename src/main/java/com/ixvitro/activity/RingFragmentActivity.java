package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixvitro.R;
import com.ixvitro.adapter.RingFragmentAdapter;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.view.RecommendView;

/**
 * 在线铃声：一种铃声类型（2 来电、3 短信、4 彩铃）的推荐栏和最新/最热/分类三页。
 * 由 GroupActivity 带着 "info" 打开时是为这个联系人选铃声。
 */
public class RingFragmentActivity extends FragmentActivity {

	/**
	 * Static so that the pages can read it while they are created; null when the rings are not
	 * for a contact.
	 */
	private static ContactInfo contactInfo;

	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mType = getIntent().getIntExtra("type", 0);
		contactInfo = (ContactInfo) getIntent().getSerializableExtra("info");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_fragment_act);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new RingFragmentAdapter(getSupportFragmentManager(), mType));

		// The banner asks for pictures of its own size, so it loads once it has been laid out.
		final RecommendView recommendView = (RecommendView) findViewById(R.id.recommend);
		recommendView.post(new Runnable() {
			@Override
			public void run() {
				AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RECOMMEND, (Activity) RingFragmentActivity.this, mType);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.ringset_act));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactInfo = null;
	}

	/**
	 * Each page starts its SelectRingActivity in the group's manager while the pager's fragment
	 * transaction runs, which pauses this activity, and a pre-Honeycomb target saves state on
	 * pause; saving the fragments then would re-enter that transaction. The pages come back from
	 * the group, so no state is kept.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public int getType() {
		return mType;
	}

	public static ContactInfo getContact() {
		return contactInfo;
	}
}
