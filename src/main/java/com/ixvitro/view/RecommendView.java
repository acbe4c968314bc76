/*
 * Shows recommendations as a paged image carousel built on the WorkspaceView pager, with a
 * caption-and-indicator bar laid over the bottom of a host FrameLayout. init builds one
 * RemoteImageView per RecommendInfo. Each view is tagged with its info and shares one click
 * listener, which reports an analytics action and then opens a web page, a ring detail screen or a
 * ring search. creatPageIcons has to follow init, since it sizes the indicator row from the child
 * count and reads the first item's caption. A background thread advances the page every five
 * seconds, and the screen-change listener updates the caption and indicators and loads the next
 * page's image.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.Recommend;
import com.torvira.api.bean.RecommendInfo;
import com.torvira.api.bean.RingInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.SearchRingActivity;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IntentManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.util.List;

/**
 * 推荐自定义view
 */
public class RecommendView extends WorkspaceView {
	/**
	 * Milliseconds the scroll thread sleeps between automatic page advances.
	 */
	private static final int INTERVAL_TIME = 5000;// 自动滚动时间
	/**
	 * The scroll thread casts this to Activity, so the view has to be created with an Activity
	 * context.
	 */
	private Context mContext;
	/**
	 * Page count, set together with mList in init and read by the scroll thread to wrap back to
	 * the first page.
	 */
	private int mCount;
	/**
	 * Item order matches child view order, so a screen index selects both its page and its
	 * caption.
	 */
	private List<RecommendInfo> mList;
	/**
	 * Overlay bar built by creatPageIcons, with the caption as child 0 and the indicator row as
	 * child 1.
	 */
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private TimingScrollThread mThread;
	/**
	 * Reads the RecommendInfo that init stored as each page's tag.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final RecommendInfo info = (RecommendInfo) v.getTag();
			RingInfo ringInfo = new RingInfo();
			// Analytics is sent only when the item has a name or an address, labelled by ring type
			// (2 call, 3 message, 4 ringtone); the action text is the address for type 1 items and
			// the name otherwise.
			if (info != null && (info.getName() != null || info.getAddress() != null)) {
				switch (RingManager.getRingType(mContext)) {
				case 2:
					GoogleAnalyticsManager.dispatchAction(mContext.getResources().getString(R.string.category_more), info.getType() == 1 ? info.getAddress() : info.getName(), mContext.getResources().getString(R.string.label_call));
					break;
				case 3:
					GoogleAnalyticsManager.dispatchAction(mContext.getResources().getString(R.string.category_more), info.getType() == 1 ? info.getAddress() : info.getName(), mContext.getResources().getString(R.string.label_msg));
					break;
				case 4:
					GoogleAnalyticsManager.dispatchAction(mContext.getResources().getString(R.string.category_more), info.getType() == 1 ? info.getAddress() : info.getName(), mContext.getResources().getString(R.string.label_ringtone));
					break;
				default:
					break;
				}
			}
			// Type 1 opens the address as a web page, type 2 opens ring details with the address
			// as track id, and type 3 searches by name; 4369 is passed on as the request code.
			switch (info.getType()) {
			case 1:
				if (info.getUrlType() == 1) {
					IntentManager.startWeb(mContext, info.getAddress());
				} else {
					IntentManager.startInternalWeb(mContext, info.getAddress());
				}
				break;
			case 2:
				ringInfo.setTrackid(String.valueOf(info.getAddress()));
				ringInfo.setTrack(info.getName());
				UiCommon.INSTANCE.showRingDetailActivity(mContext, ringInfo, RingManager.getRingType(mContext),
						4369);
				break;
			case 3:
				Intent intent = new Intent(mContext, SearchRingActivity.class);
				intent.putExtra("search_key", info.getName());
				UiCommon.INSTANCE.showActivity(mContext, intent, 4369);
				break;
			default:
				break;
			}
		}
	};
	private WorkspaceView.OnScreenChangeListener mChangeListener = new OnScreenChangeListener() {

		@Override
		public void onScreenChanged(int currentScreen) {
			if (mLinearLayout.getChildCount() == 0) {
				return;
			}
			// When the new item's text is empty, the caption keeps showing the previous item's
			// text.
			String text = mList.get(currentScreen).getText();
			if (!TextUtils.isEmpty(text)) {
				mTextView.setText(text);
			}
			// Index 1 is the indicator row, added after the caption in creatPageIcons.
			LinearLayout iconLayout = (LinearLayout) mLinearLayout.getChildAt(1);
			final int count = iconLayout.getChildCount();
			if (count == 0) {
				return;
			}
			// For example, on screen 2 of 4 only icon 2 gets icon_page_cl and the other three get
			// icon_page.
			for (int i = 0; i < count; i++) {
				ImageView img = (ImageView) iconLayout.getChildAt(i);
				if (i == currentScreen) {
					img.setBackgroundResource(R.drawable.icon_page_cl);
				} else {
					img.setBackgroundResource(R.drawable.icon_page);
				}
			}
			// Preloads the following page, e.g. child 1 while screen 0 shows; past the last page
			// getChildAt returns null and setImage does nothing.
			setImage(RecommendView.this.getCurrentScreen() + 1);
		}
	};

	public RecommendView(Context context) {
		super(context);
		this.mContext = context;
	}

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	// 设置图片
	private void setImage(int position) {
		// A page's image is fetched only while it has no drawable, so each page loads once, with
		// default_rcmd as placeholder and the shared cache manager.
		RemoteImageView img = (RemoteImageView) getChildAt(position);
		if (img != null) {
			if (img.getDrawable() == null) {
				RecommendInfo info = (RecommendInfo) img.getTag();
				img.setImageUrl(info.getPicpath(), R.drawable.default_rcmd, 90, false, ApplicationContext.getInstance().getCacheManager());
			}
		}
	}

	/**
	 * 创建页数文本和Icon
	 */
	public void creatPageIcons(FrameLayout layout) {
		// Without a list there are no pages to index, so no bar is added.
		if (ListUtil.isEmpty(mList)) {
			return;
		}
		mLinearLayout = new LinearLayout(mContext);
		ColorDrawable d = new ColorDrawable(mContext.getResources().getColor(R.color.solid_lightgray));
		// Alpha 200 of 255 leaves the gray bar slightly see-through over the images.
		d.setAlpha(200);
		mLinearLayout.setBackgroundDrawable(d);
		// One indicator per page, taken from the children that init created.
		final int childCount = getChildCount();
		// 新建文本
		mTextView = new TextView(mContext);
		String text = mList.get(0).getText();
		if (!TextUtils.isEmpty(text)) {
			mTextView.setText(text);
		}
		mTextView.setBackgroundColor(Color.TRANSPARENT);
		mTextView.setTextColor(Color.GRAY);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the caption take the spare width and pushes the indicator row to the right
		// edge.
		params1.weight = 1;
		params1.leftMargin = 5;
		params1.rightMargin = 5;
		params1.gravity = Gravity.CENTER_VERTICAL;
		mLinearLayout.addView(mTextView, params1);

		// 新建icon
		LinearLayout iconLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams menuParams = null;
		for (int i = 0; i < childCount; i++) {
			ImageView menuImage = new ImageView(mContext);
			menuImage.setScaleType(ImageView.ScaleType.FIT_XY);
			menuParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			menuParams.setMargins(2, 10, 2, 10);
			menuParams.gravity = Gravity.CENTER;
			menuImage.setLayoutParams(menuParams);
			// The first indicator starts highlighted, matching screen 0 shown after init.
			if (i == 0) {
				menuImage.setBackgroundResource(R.drawable.icon_page_cl);
			} else {
				menuImage.setBackgroundResource(R.drawable.icon_page);
			}
			iconLayout.addView(menuImage);
		}
		mLinearLayout.addView(iconLayout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		layout.addView(mLinearLayout, params);
	}

	/**
	 * A null recommend, or one without items, keeps the previous list and its pages.
	 */
	public void init(Recommend recommend) {
		// mList and mCount change only for a non-empty list, so they always describe the same
		// data.
		if (recommend != null && !ListUtil.isEmpty(recommend.getRecommendInfoList())) {
			// 设置数据源
			mList = recommend.getRecommendInfoList();
			mCount = mList.size(); // 设置数量
		}
		if (ListUtil.isEmpty(mList)) {
			return;
		}
		// Pages from any earlier init are dropped before the new set is built.
		this.removeAllViews();
		RemoteImageView img = null;
		for (int j = 0; j < mCount; j++) {
			img = new RemoteImageView(mContext);
			if (j < mCount) {
				img.setTag(mList.get(j));
				img.setOnClickListener(mClickListener);
			}
			addView(img);
			// Only the first page loads here; the others load one step ahead as screens change.
			if (j == 0) {
				setImage(j);
			}
		}

		// Only one scroll thread runs at a time. It reads mCount on each tick, so a later init
		// with a new list size still wraps correctly.
		if (mThread == null) {
			mThread = new TimingScrollThread();
			mThread.start();
		}
		this.setOnScreenChangeListener(mChangeListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pages from an earlier init scroll again once the view is back in a window.
		if (mThread == null && getChildCount() > 0) {
			mThread = new TimingScrollThread();
			mThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The scroll thread ends when the view leaves its window, as when its screen goes.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	private class TimingScrollThread extends Thread {
		/**
		 * Only written inside the UI-thread runnable, where it holds the target screen.
		 */
		private int position;

		@Override
		public void run() {
			super.run();
			try {
				// The loop checks finishing only once per interval, so it can run up to 5 s after
				// the activity starts finishing; leaving the window interrupts it at once.
				while (!((Activity) mContext).isFinishing()) {
					Thread.sleep(INTERVAL_TIME);
					// Advances only when the last touch action was ACTION_UP, so a page is never
					// moved under a finger.
					if (RecommendView.this.getTouchAction() == MotionEvent.ACTION_UP) {
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								position = RecommendView.this.getCurrentScreen();
								// 默认向下跳
								position++;
								// With mCount 3 on screen 2, position becomes 3 and wraps to 0.
								if (position >= mCount) {
									position = 0;
								}
								RecommendView.this.scrollToScreen(position);
							}
						});
					}
				}
			} catch (InterruptedException e) {
				// The interrupt from onDetachedFromWindow wakes the sleep and ends the loop here.
				e.printStackTrace();
			}
		}
	}
}
