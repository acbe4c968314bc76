/*
 * SeekBar whose onTouchEvent returns false, so touches never move the thumb and progress changes
 * only through its other inputs.
 */
package com.ixvitro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 禁止手动滑动的滑动条
 */
public class SeekBarNoScroll extends SeekBar {

	public SeekBarNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
