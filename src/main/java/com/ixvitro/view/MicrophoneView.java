/*
 * Draws a centred microphone image and, over it, a second bitmap clipped to a circle around the
 * view centre whose radius follows the volume. onLayout sets the drawing position and the radius
 * range from the overlay bitmap's width. setVolume maps a raw level onto that range and redraws.
 * setVolume needs a prior layout, because before it mMaxVolume and mMinVolume are 0 and the radius
 * stays 0.
 */
package com.ixvitro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvitro.R;

/**
 * 
 * 描述：自定义View
 */
public class MicrophoneView extends View {
	private Bitmap mFrontBit;
	private Bitmap mBehindBit;
	private int mVolume;
	private int mMaxVolume;
	private int mMinVolume;
	private int mMicrophoneX;
	private int mMicrophoneY;
	
	public MicrophoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFrontBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.newdiy_bg_speak);
		mBehindBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.newdiy_bg_speak_cr);
	}
	
	private void getSectorClip(Canvas canvas, float x, float y, float r, float start, float end) {
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x + ((float) (r * Math.cos((start * Math.PI) / 180))), y + ((float) (r * Math.sin((start * Math.PI) / 180))));
		path.lineTo(x + ((float) (r * Math.cos((end * Math.PI) / 180))), y + ((float) (r * Math.sin((end * Math.PI) / 180))));
		path.close();
		RectF rect = new RectF(x - r, y - r, x + r, y + r);
		path.addArc(rect, start, end - start);
		canvas.clipPath(path);
	}
	
	private void showVolume(Canvas canvas) {
		canvas.save();
		// Start 360 and end 0 give a -360 sweep, so the triangle collapses to a line and the clip
		// is a full circle of radius mVolume.
		getSectorClip(canvas, getWidth() / 2, getHeight() / 2, mVolume, 360, 0);
		canvas.drawBitmap(mBehindBit, mMicrophoneX, mMicrophoneY, new Paint());
		canvas.restore();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The front bitmap is placed with the overlay bitmap's offsets, so both line up only when
		// they share dimensions.
		canvas.drawBitmap(mFrontBit, mMicrophoneX, mMicrophoneY, new Paint());
		showVolume(canvas);
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mMicrophoneX = (getWidth() - mBehindBit.getWidth()) / 2;
		mMicrophoneY = (getHeight() - mBehindBit.getHeight()) / 2;
		mMaxVolume = mBehindBit.getWidth() / 2;
		// For an overlay 300 px wide, mMaxVolume is 150 and mMinVolume is 150 - 100 = 50.
		mMinVolume = mMaxVolume - mBehindBit.getWidth() / 3;
	}
	
    public void setVolume(int volume) {
        // With that 300 px overlay, a volume of 300 gives 75 + 50 = 125 px; 600 gives 200 px, past
        // the overlay's half width, so it shows whole.
        mVolume = (int) (((float) volume / 600) * mMaxVolume) + mMinVolume;
        invalidate();
    }
}
