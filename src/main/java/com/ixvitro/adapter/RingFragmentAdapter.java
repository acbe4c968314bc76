/*
 * Supplies a three-page pager of ring lists, one page per order type, each showing an embedded
 * SelectRingActivity window for the same type value. CONTENT maps page position to order type:
 * position 0 is order 1, position 1 is order 2 and position 2 is order 0, and getItem and
 * getPageTitle both read through it. Each RingFragment starts its activity in onCreate through a
 * LocalActivityManager. It then wraps that activity's decor view in a fresh LinearLayout in
 * onCreateView. Order type and type survive fragment recreation through the saved-state bundle.
 */
package com.ixvitro.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.GroupActivity;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.activity.RingFragmentActivity;
import com.ixvitro.activity.SelectRingActivity;
import com.ixvitro.bean.ContactInfo;

import java.util.HashMap;
import java.util.Map;

public class RingFragmentAdapter extends FragmentPagerAdapter {

	private final Integer[] CONTENT = { 1, 2, 0 };
	private int mCount = CONTENT.length;
	private int mType;
	private Context mContext;

	public RingFragmentAdapter(FragmentManager fm, int type) {
		super(fm);
		mType = type;
		mContext = ApplicationContext.getInstance();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment yet for
		// the position, so a new fragment is built each time it is called.
		return RingFragment.newInstance(CONTENT[position], mType);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		String title = "";
		// order type: 0 = sort, 1 = newest, 2 = hottest
		switch (CONTENT[position]) {
		case 0: {
			title = mContext.getString(R.string.sort);
			break;
		}
		case 1: {
			title = mContext.getString(R.string.newest);
			break;
		}
		case 2: {
			title = mContext.getString(R.string.hottest);
			break;
		}
		}
		return title;
	}

	public static class RingFragment extends Fragment {

		private int mContent;
		private int mType;
		private Context mContext;
		private View mView;
		private Map<View, LinearLayout> layoutMap;

		public static RingFragment newInstance(int content, int type) {

			RingFragment fragment = new RingFragment();
			fragment.init(content, type);
			return fragment;
		}

		private void init(int content, int type) {

			mContent = content;
			mType = type;

		}

		/**
		 * The framework recreates fragments through this empty constructor, which leaves mContent
		 * and mType at zero until onCreate reads them back from the saved bundle.
		 */
		public RingFragment() {

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			mContext = ApplicationContext.getInstance();
			if (savedInstanceState != null) {

				mContent = savedInstanceState.getInt("order_type");
				mType = savedInstanceState.getInt("type");
			}
			if (layoutMap == null) {
				layoutMap = new HashMap<View, LinearLayout>();
			}

			ContactInfo contactInfo = RingFragmentActivity.getContact();
			LocalActivityManager manager = null;
			// With no contact chosen, the activity is hosted by MainGroupActivity's manager;
			// otherwise it is hosted by GroupActivity's.
			if (contactInfo == null) {
				manager = MainGroupActivity.INSTANCE.getLocalActivityManager();
			} else {
				manager = GroupActivity.INSTANCE.getLocalActivityManager();
			}
			Intent intent = new Intent(mContext, SelectRingActivity.class);
			intent.putExtra("type", mType);
			intent.putExtra("info", contactInfo);
			intent.putExtra("order_type", mContent);
			// The id joins the class name, type, order type and the contact's string form, so each
			// combination keys its own embedded activity in the manager. The returned window's
			// decor view becomes this page's content.
			Window window = manager.startActivity(
					intent.getComponent().getClassName() + mType + mContent + RingFragmentActivity.getContact(),
					intent);
			mView = window.getDecorView();
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A view can have only one parent. When the pager rebuilds this page, the earlier
			// wrapper is emptied to detach mView before mView goes into a new wrapper; without
			// that step addView would throw.
			LinearLayout linearLayout = layoutMap.get(mView);
			if (linearLayout != null) {
				linearLayout.removeAllViews();
			}
			linearLayout = new LinearLayout(mContext);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			linearLayout.addView(mView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			layoutMap.put(mView, linearLayout);
			return linearLayout;

		}

		public void onSaveInstanceState(Bundle outState) {
			// These keys match the ones onCreate reads back.
			outState.putInt("order_type", mContent);
			outState.putInt("type", mType);
			super.onSaveInstanceState(outState);
		}
	}
}
