/*
 * Builds a swipeable help screen on WorkspaceView, with one child screen per help image: four
 * pages, or five when UiCommon.isLianTong() holds. Tapping any page image advances one screen
 * until the last page. The last page carries a back button pinned to the bottom centre. That
 * button, through lastScreenScroll, opens MainGroupActivity and finishes the hosting activity.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvitro.R;
import com.ixvitro.activity.MainGroupActivity;
import com.ixvitro.utils.UiCommon;

public class HelpImgView extends WorkspaceView {

	private boolean mIsFirst = false;
	private Context mContext;

	public HelpImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HelpImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HelpImgView(Context context, boolean isFirst) {
		super(context, null);
		mIsFirst = isFirst;
		init(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		// init runs in the constructor body, after field initializers, so mClickListener is
		// already set when it is attached to the images below.
		mContext = context;
		setTouchSlop(32);
		ImageView img_1 = new ImageView(context);
		img_1.setBackgroundResource(R.drawable.help_1);
		img_1.setOnClickListener(mClickListener);
		ImageView img_2 = new ImageView(context);
		img_2.setBackgroundResource(R.drawable.help_2);
		img_2.setOnClickListener(mClickListener);
		ImageView img_3 = new ImageView(context);
		img_3.setBackgroundResource(R.drawable.help_3);
		img_3.setOnClickListener(mClickListener);
		// The fourth image sits in a FrameLayout so the back button can be overlaid on it when it
		// is the last page.
		FrameLayout fl_help4 = new FrameLayout(mContext);
		ImageView img_4 = new ImageView(context);
		img_4.setBackgroundResource(R.drawable.help_4);
		img_4.setOnClickListener(mClickListener);
		fl_help4.addView(img_4);

		addView(img_1);
		addView(img_2);
		addView(img_3);
		addView(fl_help4);
		/** 返回按钮 */
		Button mBackButton = new Button(mContext);

		mBackButton.setBackgroundResource(R.drawable.g7_help_btn);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lastScreenScroll();
			}
		});
		
		/** 使用FrameLayout.LayoutParams来设置居中的按钮(底部) */
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Bottom-centre gravity with a 100-pixel bottom margin places the button over the lower
		// part of the page image.
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = 100;
		
		// Only one FrameLayout ends up holding the button, which is the fifth page in this branch
		// and the fourth otherwise, so it always appears on the final screen.
		if (UiCommon.isLianTong()) {
			FrameLayout fl_help5 = new FrameLayout(mContext);
			ImageView img_5 = new ImageView(context);
			img_5.setBackgroundResource(R.drawable.help_5);
			img_5.setOnClickListener(mClickListener);
			fl_help5.addView(img_5);
			fl_help5.addView(mBackButton, params);
			addView(fl_help5);
		} else {
			fl_help4.addView(mBackButton, params);
		}
	}

	/**
	 * 跳转到主界面并关闭帮助页
	 */
	@Override
	public void lastScreenScroll() {
		// The cast needs mContext to be an Activity; a non-Activity context passed to any
		// constructor throws ClassCastException here.
		UiCommon.INSTANCE.showActivity(mContext, MainGroupActivity.class);
		((Activity) mContext).finish();
	}

	/**
	 * 按钮监听事件
	 */
	private android.view.View.OnClickListener mClickListener = new View.OnClickListener() {

		// With five children the last index is 4, so taps on the final page do nothing and the
		// back button is the only way forward.
		@Override
		public void onClick(View v) {
			if (getCurrentScreen() != getChildCount() - 1) {
				scrollRight();
			}
		}
	};
}
