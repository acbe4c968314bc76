/*
 * FrameLayout that hosts an inner ListView and a centred progress bar, plus an optional footer
 * row. Subclasses supply row views by overriding getBaseView, and react to clicks and scrolls by
 * overriding the hooks that the inner list forwards to. When the list is at its top, the inner
 * list also handles a pull-down gesture: dragging shifts its drawing down by half the clamped
 * drag, and on release it springs back with an elastic animation. A release past mChangeLength
 * also calls haulChangeOperation, and the haul hooks at the end let subclasses draw and act on the
 * pull.
 */
package com.ixvitro.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.view.RingItemView;

import java.util.List;

/**
 * 列表基类 添加listview；进度条；底部按钮等
 * 
 */
public class BaseListView extends FrameLayout {

	private BaseListAdapter mListAdapter;// listview 适配器

	private InnerListView mListView;// 内部listview
	/**
	 * Backing data shared by the adapter and by subclasses through getAdapterList; setAdapterList
	 * swaps it without creating a new adapter, so notifyDataSetChanged must follow.
	 */
	private List<?> mList;

	public Context mContext;// 上下文

	private boolean isHaul = true;// 是否支持回拉
	private boolean isDisHaulContent = false;// 是否显示回拉内容

	private View footView;// 底部列表View

	protected int mHaulLength;// 最大回拉长度
	/**
	 * Nothing here assigns mChangeLength, so it stays 0 unless a subclass sets it, and then any
	 * positive pull triggers haulChangeOperation on release.
	 */
	protected int mChangeLength;// 回拉至切换长度
	/**
	 * Current downward draw offset of the inner list, which is half the clamped drag distance.
	 */
	protected float mTrackY;

	private ProgressBar mProgresBar; // 进度条

	private int mBackgroundColor;

	public final static int ITEM_ALL = -1; // 全部
	public final static int ITEM_START = 0; // 起始位置
	public final static int ITEM_LENGTH = 20; // 每页的item数

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setBackgroundColor(mContext.getResources().getColor(R.color.list_bg));
		initListView();
		initProgress();
		// isHaul is still at its initial true here, so the gesture machinery is always built in
		// the constructor; setHaul only switches touch handling on or off later.
		if (isHaul) {
			mListView.initHaul();
		}
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		mListView = new InnerListView(mContext);
		mListView.setCacheColorHint(0x00000000);
		mListView.setFastScrollEnabled(true);
		mListView.setVerticalScrollBarEnabled(true);
		Drawable divider = mContext.getResources().getDrawable(R.drawable.list_line);
		mListView.setDivider(divider);
		mListView.setDividerHeight(1);
		// An empty ColorDrawable as selector keeps pressed rows from being highlighted.
		Drawable drawable = new ColorDrawable();
		mListView.setSelector(drawable);
		addView(mListView);
	}

	/**
	 * 初始化进度条
	 */
	private void initProgress() {
		mProgresBar = new ProgressBar(mContext);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mProgresBar.setVisibility(View.GONE);
		addView(mProgresBar, lp);
	}

	public void addHeaderView(View v) {
		mListView.addHeaderView(v);
	}

	public BaseListAdapter getAdapter() {
		return mListAdapter;
	}

	public List getAdapterList() {
		return mList;
	}

	public View getFootView() {
		return footView;
	}

	public int getHeaderViewsCount() {
		return mListView.getHeaderViewsCount();
	}

	/**
	 * 初始底部view
	 * 
	 * @param resId
	 *          底部显示文本
	 * @param listener
	 *          事件监听
	 */
	public void initFooterView(int resId, OnClickListener listener) {
		// Icon id 0 is passed, so this variant sets no icon resource.
		initFooterView(mContext.getString(resId), 0, listener);
	}

	/**
	 * 初始底部view
	 * 
	 * @param footText
	 *          底部显示文本
	 * @param iconid
	 *          图标
	 * @param listener
	 *          事件监听
	 */
	public void initFooterView(String footText, int iconid, OnClickListener listener) {
		// Only the first call builds the footer; later calls keep the original text, icon and
		// listener.
		if (footView == null) {
			footView = LayoutInflater.from(mContext).inflate(R.layout.list_foot_view, null);
			footView.setOnClickListener(listener);
			ImageView icon = (ImageView) footView.findViewById(R.id.foot_icon);
			icon.setImageResource(iconid);
			TextView tv = (TextView) footView.findViewById(R.id.foot_text);
			tv.setText(footText);
			showFootView(true);
		}
	}

	public boolean isDisHaulContent() {
		return isDisHaulContent;
	}

	public boolean isHaul() {
		return isHaul;
	}

	public void loadProgress(boolean isLoad) {
		if (isLoad) {
			mProgresBar.setVisibility(View.VISIBLE);
		} else {
			mProgresBar.setVisibility(View.GONE);
		}
	}

	public void notifyDataSetChanged() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		return false;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * A null list is ignored; every non-null call creates a fresh adapter and resets the inner
	 * list.
	 */
	public void setAdapter(List<?> list) {
		if (list != null) {
			mList = list;
			mListAdapter = new BaseListAdapter(mContext);
			mListView.setAdapter(mListAdapter);
		}
	}

	public void setAdapterList(List<?> list) {
		this.mList = list;
	}

	/**
	 * The color is only stored and the frame's own background is left as it is; the inner list's
	 * dispatchDraw paints it instead.
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.mBackgroundColor = color;
	}

	public void setDisHaulContent(boolean isDisHaulContent) {
		this.isDisHaulContent = isDisHaulContent;
	}

	public void setDividerHeight(int height) {
		mListView.setDividerHeight(height);
	}

	public void setHaul(boolean isHaul) {
		this.isHaul = isHaul;
	}

	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	public void showFootView(boolean isShow) {
		if (isShow) {
			// The footer is added only while the list has no footer, so repeated shows don't stack
			// copies.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(footView);
			}
		} else {
			try {
				if (!isShow && mListView.getFooterViewsCount() > 0) {
					if (getAdapter() != null) {
						mListView.removeFooterView(footView);
					}

				}
			} catch (ClassCastException e) {
			}
		}
	}

	public class BaseListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public BaseListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			// Positions are shifted past header views and clamped to the last index. Example: with
			// 1 header and 5 entries, position 6 becomes 5 and is then clamped to 4.
			int headerCount = mListView.getHeaderViewsCount();
			if (headerCount > 0) {
				position -= headerCount;
			}
			if (position >= mList.size()) {
				position = mList.size() - 1;
			}
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getBaseView(mInflater, mList, position, convertView, parent);
		}

	}

	/**
	 * The default returns the recycled view unchanged, so subclasses must override this to supply
	 * rows.
	 */
	public View getBaseView(LayoutInflater mInflater, List<?> list, int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * 内部listview
	 * 
	 */
	private class InnerListView extends ListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

		private PanelOnGestureListener mGestureListener;
		private GestureDetector mGestureDetector;
		private Interpolator mInterpolator;
		private int mHandleHeight;

		private float scrollY;
		private int mDuration = 2000;
		private boolean mIsStartHaul; // 是否开始侦测

		public InnerListView(Context context) {
			super(context);
			setOnItemClickListener(this);
			setOnItemLongClickListener(this);
			setOnScrollListener(this);
		}

		/**
		 * 判断是否开始侦测回拉触屏
		 */
		private void isStartHaul(MotionEvent event) {
			// A pull may start only when the list is empty, or when its first child sits at top 0
			// and the first visible position is 0.
			if (BaseListView.this.mListView.getCount() == 0 || BaseListView.this.mListView.getChildAt(0) != null && BaseListView.this.mListView.getChildAt(0).getTop() == 0 && BaseListView.this.mListView.getFirstVisiblePosition() == 0) {
				mIsStartHaul = true;
			} else {
				mIsStartHaul = false;
			}
		}

		protected void dispatchDraw(Canvas canvas) {
			if (mIsStartHaul) {
				// Shifts all list content down by the current pull offset.
				canvas.translate(0, mTrackY);
			}
			if (isDisHaulContent) {
				haulContentLayout(canvas);
			}
			// The background fill is painted over the whole list before the children, so rows
			// appear on top of it.
			if (mBackgroundColor != 0) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(mBackgroundColor);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(2f);
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			}
			super.dispatchDraw(canvas);
		}

		/**
		 * 初始化回拉
		 */
		public void initHaul() {
			mGestureListener = new PanelOnGestureListener();
			mGestureDetector = new GestureDetector(mGestureListener);
			mGestureDetector.setIsLongpressEnabled(false);
			mInterpolator = new ElasticInterpolator();
			initHaulContentLayout();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// The super call still runs for its side effects, but the result is discarded so the
			// list never takes touches from its children.
			super.onInterceptTouchEvent(ev);
			return false;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BaseListView.this.onItemClick(parent, view, position, id);
		}

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			return BaseListView.this.onItemLongClick(parent, view, position, id);
		}

		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			mHandleHeight = getHeight();
			// The maximum pull is half the list's height.
			mHaulLength = mHandleHeight / 2;
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			BaseListView.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			BaseListView.this.onScrollStateChanged(view, scrollState);
		}

		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Each finger lift restores the shared RingItemView instance's background.
				if (null != RingItemView.INSTANCE) {
					RingItemView.INSTANCE.regainBackgroundState();
				}
			}
			if (isHaul) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isStartHaul(event);
				}
				if (!mIsStartHaul) {
					return super.onTouchEvent(event);
				}
				// The top check runs again on every event after DOWN, so scrolling away from the
				// top ends the pull.
				isStartHaul(event);
				mGestureDetector.onTouchEvent(event);
				// Once the pull passes 10 px, clicks and long clicks are turned off so the drag
				// doesn't also select a row.
				if (event.getAction() == MotionEvent.ACTION_MOVE && scrollY > 10) {
					if (mListView.isClickable()) {
						mListView.setClickable(false);
					}
					if (mListView.isLongClickable()) {
						mListView.setLongClickable(false);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mTrackY > mChangeLength) {
						haulChangeOperation();
					}
					scrollY = 0;
					post(startAnimation);
					if (!mListView.isLongClickable()) {
						mListView.setLongClickable(true);
					}
					if (!mListView.isClickable()) {
						mListView.setClickable(true);
						// The UP that ends a suppressed-click drag is consumed here, so no click
						// fires.
						return true;
					}
				}
				// While any pull is active, events are kept from the normal list scrolling.
				if (scrollY > 0) {
					return true;
				}
			}
			return super.onTouchEvent(event);
		}

		Runnable startAnimation = new Runnable() {
			int nYEnd;

			public void run() {
				int duration;
				nYEnd = (int) mTrackY;
				// The duration scales with the offset. Example: offset 150 on a 600 px list gives
				// 2000*150/600 = 500 ms, plus 1500 for a non-empty list, which is 2000 ms.
				duration = mDuration * Math.abs(0 - nYEnd) / mHandleHeight;
				mTrackY = 0;
				if (duration == 0) {
					return;
				}
				// With no data there is no animation, only a redraw at the already reset zero
				// offset.
				if (ListUtil.isEmpty(getAdapterList())) {
					invalidate();
				} else {
					duration += 1500;
					// mTrackY is already 0, so the animation visually starts at the old offset and
					// eases back to rest.
					TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, nYEnd, 0);
					translateanimation.setDuration(duration);
					translateanimation.setInterpolator(mInterpolator);
					startAnimation(translateanimation);
				}
			}
		};

		class ElasticInterpolator implements Interpolator {
			private float period = 1f;
			private float amplitude = 1f;

			public ElasticInterpolator() {
			}

			/**
			 * Elastic ease-out, clamped to 0 at the start and to 1 at the end. With a = p = 1, shift
			 * = asin(1)/(2π) = 0.25, and at s = 0.5 the result is 2^-5 * sin(π/2) + 1 ≈ 1.031, a
			 * small overshoot.
			 */
			private float out(float s, float a, float p) {
				if (s == 0f) {
					return 0f;
				}
				if (s >= 1f) {
					return 1f;
				}
				float shift = p;
				float amp = a;
				if (p == 0f) {
					p = 0.3f;
				}
				if (a == 0f || a < 1f) {
					amp = 1f;
					shift = p / 4f;
				} else {
					shift = (float) (Math.asin(1.0f / a) * ((double) p / (2D * Math.PI)));
				}
				return (float) ((double) amp * Math.pow(2D, -10f * s) * Math.sin(((double) s - (double) shift) * (2D * Math.PI) / (double) p) + 1.0);
			}

			@Override
			public float getInterpolation(float input) {
				// Maps linear progress through the elastic ease-out with amplitude and period 1.
				return out(input, amplitude, period);
			}

		}

		class PanelOnGestureListener implements GestureDetector.OnGestureListener {

			private float ensureRange(float value, int min, int max) {
				return Math.min(Math.max(value, min), max);
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so subtracting it builds up
				// downward drag, clamped to 0..mHaulLength. Example: on a 600 px list, a 400 px
				// drag is capped at 300, giving mTrackY 150.
				scrollY -= distanceY;
				if (scrollY > mHaulLength) {
					scrollY = mHaulLength;
				} else if (scrollY < 0) {
					scrollY = 0;
				}
				float tempTrackY = ensureRange(scrollY, 0, mHaulLength);
				if (tempTrackY != mTrackY) {
					mTrackY = tempTrackY / 2f;
					invalidate();
				}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

		}

	}

	/**
	 * 初始化回拉内容
	 */
	public void initHaulContentLayout() {

	}

	/**
	 * 绘制回拉内容
	 */
	public void haulContentLayout(Canvas canvas) {

	}

	/**
	 * 回拉变化操作
	 */
	public void haulChangeOperation() {

	}

}
