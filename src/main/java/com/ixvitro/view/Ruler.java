/*
 * Vertical index bar that draws the characters of R.string.alphabet from top to bottom and maps
 * touches to a character index. onMeasure splits the height into 27 rows, and onDraw and
 * getCurrentSectionIndex both use that row height. On down and move it reports an in-range index
 * through scrollTo and shows the dialog text and the background. On up or cancel it hides both and
 * calls scrollFinished. onTouchEvent uses the listener and TextView passed to setOnScrollListener.
 */
package com.ixvitro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvitro.R;

public class Ruler extends View {
	public interface OnScrollListener {
		void scrollTo(int index);

		void scrollFinished();
	}

	private Paint mTextPaint;

	private CharSequence mAlphabet;
	private Paint mBkPaint;
	private RectF mBg = new RectF();
	private float mHightFont;

	private TextView mDialogText;

	private OnScrollListener mListener;

	private int mNeedWidth;

	private int index;

	private Drawable mDrawable;

	private char[] mChars = new char[1];

	public Ruler(Context context) {
		super(context);
		initialView(context, null);
	}

	public Ruler(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialView(context, attrs);
	}

	public Ruler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialView(context, attrs);
	}

	private int getCurrentSectionIndex(float currentY) {
		// The 5 px inset matches the +5 baseline offset in onDraw; with paddingTop 0 and 20 px
		// rows, y 47 gives floor(42 / 20) = 2.
		return (int) Math.floor((currentY - getPaddingTop() - 5) / mHightFont);
	}

	protected void drawChar(Canvas canvas, final char c, float x, float y) {
		mChars[0] = c;
		canvas.drawText(mChars, 0, 1, x, y, mTextPaint);
	}

	/**
	 * Both the background drawable and mBkPaint start fully transparent, so the bar shows only
	 * letters until it is touched.
	 */
	protected void initialView(Context context) {
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(0xffa0a0a0);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mBkPaint = new Paint();
		mBkPaint.setAntiAlias(true);
		mBkPaint.setColor(Color.LTGRAY);
		mBkPaint.setAlpha(0);

		mAlphabet = context.getText(R.string.alphabet);
		
		mDrawable = getContext().getResources().getDrawable(
				R.drawable.abc_bar_bg);
		mDrawable.setAlpha(0);
		setBackgroundDrawable(mDrawable);
	}

	protected void initialView(Context context, AttributeSet attrs) {
		// Reads android:width as the bar's content width, 12 px when the attribute is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.width });
		mNeedWidth = a.getDimensionPixelOffset(0, 12);
		a.recycle();

		initialView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = mBg.centerX();
		float y = mBg.top;
		// ascent() is negative, so subtracting it moves the first baseline down by the text
		// height, plus the 5 px inset.
		y = y - mTextPaint.ascent() + 5;
		for (int i = 0; i < mAlphabet.length(); i++) {
			char ch = mAlphabet.charAt(i);
			drawChar(canvas, ch, x, y);
			y += mHightFont;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Unless the width is exact, it is the padding plus mNeedWidth.
		if (mode != MeasureSpec.EXACTLY) {
			width = getPaddingLeft() + mNeedWidth + getPaddingRight();
		}

		MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		width = width - getPaddingLeft() - getPaddingRight();
		height = height - getPaddingTop() - getPaddingBottom();
		mBg.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		// Keeps 10 px of slack and splits the rest into 27 rows; a 550 px content height gives 20
		// px rows.
		mHightFont = (height - 10) / 27f;
		// Text size follows the row height but is capped at 18, so 20 px rows still draw 18 px
		// text.
		if (mHightFont > 18f) {
			mTextPaint.setTextSize(18f);
		} else {
			mTextPaint.setTextSize(mHightFont);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		index = 0;
		float y = event.getY();
		int yy = (int) y;
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				mDrawable.setAlpha(255);
				setBackgroundDrawable(mDrawable);
			}
			index = getCurrentSectionIndex(yy);
			// Touches above the first row or below the last character give indexes outside the
			// alphabet and are not reported.
			if (mListener != null && index >= 0 && index < mAlphabet.length()) {
				mListener.scrollTo(index);
			}
			if (mDialogText.getVisibility() != View.VISIBLE) {
				mDialogText.setVisibility(View.VISIBLE);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mDrawable.setAlpha(0);
			setBackgroundDrawable(mDrawable);
			if (mListener != null) {
				mListener.scrollFinished();
			}
			if (mDialogText.getVisibility() != View.INVISIBLE) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
		}
		// Consuming every event keeps the following move and up events coming to this view.
		return true;
	}

	public void setOnScrollListener(OnScrollListener listener, TextView dialog) {
		this.mListener = listener;
		this.mDialogText = dialog;
	}
}
