/*
 * A LinearLayout that takes every touch event away from its children while
 * MainGroupActivity.isOpenMore is true.
 */
package com.ixvitro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixvitro.activity.MainGroupActivity;

/**
 * 
 * 描述：更多菜单打开时拦截子View的触摸事件
 */
public class MainLayout extends LinearLayout {

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true sends the children a cancel and routes the rest of the gesture to this
		// layout's own onTouchEvent.
		return MainGroupActivity.isOpenMore?true:super.onInterceptTouchEvent(event);
	}

}
