/*
 * Lays children side by side, each sized to this view, and moves between them with a Scroller. A
 * drag scrolls the content directly. On release, a fast fling steps one screen; otherwise the view
 * snaps to the screen that is more than half visible. mCurrentScreen is the shared state:
 * scrollToScreen sets it and notifies the listener, and onLayout re-applies it whenever no
 * animation is running.
 */
package com.ixvitro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager: each child fills one screen, and a drag or fling moves one screen left or
 * right. Listeners hear the screen index whenever a move settles on a screen, and once, after the
 * caller's setup, the screen shown when they are set.
 */
public class WorkspaceView extends ViewGroup {

	/**
	 * Pixels per second, because the velocity is computed over a unit of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the screen shown or being animated to; only scrollToScreen assigns it.
	 */
	private int mCurrentScreen;
	/**
	 * Horizontal distance in pixels that a move must exceed before this view takes over the
	 * gesture from its children.
	 */
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsBeingDragged;
	/** Last touch action seen; ACTION_UP until the first touch. */
	private int mTouchAction = MotionEvent.ACTION_UP;
	private OnScreenChangeListener mOnScreenChangeListener;

	public interface OnScreenChangeListener {
		void onScreenChanged(int currentScreen);
	}

	public WorkspaceView(Context context) {
		super(context);
		init(context);
	}

	public WorkspaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WorkspaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
		post(new Runnable() {
			@Override
			public void run() {
				// The child-count check skips the report when no child exists at the current
				// index, for example in an empty pager at screen 0.
				if (mOnScreenChangeListener != null && mCurrentScreen < getChildCount()) {
					mOnScreenChangeListener.onScreenChanged(mCurrentScreen);
				}
			}
		});
	}

	public void setTouchSlop(int touchSlop) {
		mTouchSlop = touchSlop;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public int getTouchAction() {
		return mTouchAction;
	}

	/**
	 * Called when the user drags past the last screen; subclasses decide what that means.
	 */
	public void lastScreenScroll() {
	}

	public void scrollRight() {
		if (mCurrentScreen < getChildCount() - 1) {
			scrollToScreen(mCurrentScreen + 1);
		}
	}

	/**
	 * Scrolls smoothly to a screen, clamped to the children present.
	 */
	public void scrollToScreen(int whichScreen) {
		// With 3 children, 5 becomes 2 and -1 becomes 0; with no children, min gives -1 and max
		// turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: width 480, target screen 2 and scrollX 500 give 960 - 500 = 460 pixels to
		// travel.
		int delta = whichScreen * getWidth() - getScrollX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// The duration is twice the distance in milliseconds, so a 460-pixel move lasts 920 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// The listener fires as soon as the target changes, before the animation ends; snapping
		// back to the same screen stays silent.
		boolean changed = whichScreen != mCurrentScreen;
		mCurrentScreen = whichScreen;
		invalidate();
		if (changed && mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChanged(mCurrentScreen);
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame scrolls to the Scroller's current position and
		// requests another draw; it stops once the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child gets exactly this view's measured size, so each child covers one screen.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children take no space, so the screen offsets count only the children that are
			// laid out.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// When no animation is running, the scroll is reset to the current screen, so a size
		// change such as rotation keeps the same screen in view.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mTouchAction = ev.getAction();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while an animation runs is captured at once, so the user can stop
			// the moving content.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts. Once the slop is passed, this event and the rest of
			// the gesture go to onTouchEvent.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchAction = event.getAction();
		// The tracker is obtained here and recycled on up or cancel, so each gesture measures its
		// own velocity.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta: from x=300 to x=280, scrollX grows by
			// 20 and the next screen slides in.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			int width = getWidth();
			int lastScreen = getChildCount() - 1;
			// A positive velocity means the finger moved right, which goes back one screen; a
			// negative velocity goes forward.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				scrollToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < lastScreen) {
				scrollToScreen(mCurrentScreen + 1);
			} else {
				// A release dragged past the last screen by more than the slop calls
				// lastScreenScroll before snapping back.
				if (mCurrentScreen == lastScreen && width > 0
						&& getScrollX() > lastScreen * width + mTouchSlop) {
					lastScreenScroll();
				}
				// Rounds to the nearest screen: with width 480, scrollX 700 gives (700+240)/480 =
				// 1 and scrollX 730 gives 2. A zero width keeps the current screen, which avoids
				// dividing by zero.
				scrollToScreen(width > 0 ? (getScrollX() + width / 2) / width : mCurrentScreen);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
