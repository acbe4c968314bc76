/*
 * Shows a paged list of activity entries inside a scroll view that wraps one vertical
 * LinearLayout. Each setAdapter call appends one item view per entry to that layout and adds the
 * page size to a running count. While that count is below the reported total, a "more" footer sits
 * at the bottom, and tapping it asks the hosting ActivitiesActivity for the next 20 entries from
 * that offset. Each item's click opens a detail screen, a web page or a target parsed from its
 * content string, depending on the entry's content type.
 */
package com.ixvitro.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvira.api.bean.ActivityInfo;
import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.activity.ActivitiesActivity;
import com.ixvitro.activity.ActivitiesDetailActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.WoCenterActivity;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.ActivitiesItemView;

import java.util.List;

public class ActivitiesListView extends ScrollView {
	private Context mContext;
	private List<ActivityInfo> mList;
	private View mFootView;
	/**
	 * Running number of entries appended across all pages; it is the start offset for the next
	 * page request.
	 */
	private int mCount;

	private LinearLayout mLayout;

	public ActivitiesListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayout = new LinearLayout(mContext);
		initFootView();
	}

	private void initFootView() {
		mFootView = LayoutInflater.from(mContext).inflate(R.layout.list_foot_view, null);
		TextView tv = (TextView) mFootView.findViewById(R.id.foot_text);
		tv.setText(R.string.more);

		mFootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mContext instanceof ActivitiesActivity) {
					ActivitiesActivity activity = (ActivitiesActivity) mContext;
					// Only an ActivitiesActivity host can load more; under any other context the
					// footer tap does nothing.
					activity.getData(mCount, 20, false);
				}

			}
		});
	}

	private void notifyDataSetChanged(int total) {
		if (ListUtil.isEmpty(mList)) {
			return;
		}
		// Example: with total 45 and pages of 20, mCount goes 20, 40, 45, so the footer is added
		// after the first two pages and left off after the third.
		mCount += mList.size();
		// The footer is taken out before new items are added, so that when it is re-added below it
		// stays the last row.
		mLayout.removeView(mFootView);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		for (final ActivityInfo info : mList) {
			ActivitiesItemView itemView = (ActivitiesItemView) inflater.inflate(R.layout.activities_list_item_view, null);
			itemView.bind(info, false);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Content type 1 opens the detail screen, 2 opens the content as a URL (btype
					// 1 uses startWeb, other values startInternalWeb), and 3 parses a
					// '|'-separated command; any other type does nothing.
					switch (info.getContype()) {
					case 1:
						UiCommon.INSTANCE.showActivity(mContext, ActivitiesDetailActivity.class, info);
						break;
					case 2:
						if (info.getBtype() == 1) {
							IntentManager.startWeb(mContext, info.getContent());
						} else {
							IntentManager.startInternalWeb(mContext, info.getContent());
						}
						break;

					case 3:
						// content is "action|id|..." separated by '|'
						String[] contentDesArr = info.getContent().split("\\|");
						// Field 0 picks the command and field 1 is the target id. Command 1 also
						// reads fields 2 (ring type) and 3 (track), and command 2 reads field 2
						// (track).
						if (contentDesArr.length >= 2) {
							int contentDes = Integer.valueOf(contentDesArr[0]);
							String targetId = contentDesArr[1];
							RingInfo ringInfo = new RingInfo();
							ringInfo.setTrackid(targetId);
							// Ring type 4 is the default; only command 1 replaces it with the
							// parsed value.
							ringInfo.setRingType(4);
							switch (contentDes) {
							case 1:
								ringInfo.setRingType(Integer.valueOf(contentDesArr[2]));
								ringInfo.setTrack(contentDesArr[3]);
								UiCommon.INSTANCE.showRingDetailActivity(mContext, ringInfo, ringInfo.getRingType(), 4369);
								break;
							case 2:
								ringInfo.setTrack(contentDesArr[2]);
								UiCommon.INSTANCE.showPersonalityRecordingActivity(mContext, ringInfo, PersonalityRecordingActivity.From.ACTIVITY);
								break;
							case 3:
								// For command 3, the target id is parsed as a number; only 1 opens
								// WoCenterActivity, and both branches return from the click
								// handler.
								switch (Integer.valueOf(targetId)) {
								case 1:
									UiCommon.INSTANCE.showActivity(mContext, WoCenterActivity.class);
									return;
								default:
									return;
								}
							default:
								break;
							}
						}
						break;
					default:
						break;
					}
				}
			});
			mLayout.addView(itemView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		if (mCount < total) {
			mLayout.addView(mFootView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		// The inner layout is attached to the scroll view only once, when the first non-empty page
		// arrives.
		if (getChildCount() == 0) {
			addView(mLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
	}

	/**
	 * A null or empty page is ignored, so the count and the footer keep their previous state.
	 */
	public void setAdapter(List<ActivityInfo> list, int total) {
		if (ListUtil.isEmpty(list)) {
			return;
		}
		this.mList = list;
		notifyDataSetChanged(total);
	}
}
