/*
 * Grouped list with a floating section header, built on BaseListView. setItemInfoList flattens
 * grouped entries into tab-header rows and content rows and installs them as the adapter list. On
 * each scroll, onScroll reads the first visible row's tab and positions the header TextView given
 * to setHeaderTabView. onMeasure sizes that view, and dispatchDraw paints it on top of the list,
 * so the header only appears after setHeaderTabView has been called.
 */
package com.ixvitro.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixvitro.bean.ContactInfo;
import com.ixvitro.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseGroupListView extends BaseListView {

	private TextView mHeadTabView;
	private boolean mHeadTabViewVisible = false;

	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public BaseGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The header is not added as a child, so it has to be drawn by hand after the list content
		// for it to sit on top.
		if (mHeadTabView != null && mHeadTabViewVisible) {
			drawChild(canvas, mHeadTabView, getDrawingTime());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeadTabView != null) {
			measureChild(mHeadTabView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeadTabView.getMeasuredWidth();
			mHeaderViewHeight = mHeadTabView.getMeasuredHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		List adapterList = getAdapterList();
		if (mHeadTabView != null && !ListUtil.isEmpty(adapterList)) {

			Object object = adapterList.get(firstVisibleItem);
			if (object instanceof ItemInfo) {
				ItemInfo itemInfo = (ItemInfo) object;
				ItemInfo nextItemInfo = null;
				int next = firstVisibleItem + 1;
				if (next < totalItemCount) {
					// The cast assumes every adapter entry is an ItemInfo, as setItemInfoList
					// builds it.
					nextItemInfo = (ItemInfo) getAdapterList().get(next);
				}
				mHeadTabView.setText(itemInfo.tab.toUpperCase());
				View firstView = getChildAt(0);
				View secondView = getChildAt(1);
				if (null == firstView || null == secondView) {
					return;
				}
				// The header is hidden on the last row and when the list rests exactly at its top,
				// where the first row is already the real tab header.
				if (nextItemInfo == null || firstVisibleItem == 0 && firstView.getTop() == 0) {
					mHeadTabViewVisible = false;
					return;
				}
				if (nextItemInfo.type == ItemInfo.Type.TAB) {
					int secondViewTop = secondView.getTop();
					int tmpTop = 0;
					// When the next section's header climbs into the floating header's space, the
					// floating header is pushed up by the overlap. Example: header height 40 and
					// second row top 25 give tmpTop -15, so the header spans -15 to 25 and its
					// bottom touches the incoming tab row.
					if (secondViewTop < mHeaderViewHeight) {
						tmpTop = secondViewTop - mHeaderViewHeight;
					}

					if (mHeadTabView.getTop() != tmpTop) {
						mHeadTabViewVisible = true;
						mHeadTabView.layout(0, tmpTop, mHeaderViewWidth, tmpTop + mHeaderViewHeight);
					}
				} else {
					int firstViewTop = firstView.getTop();
					// Inside a section, the header is pinned at the top as soon as the first row
					// is partly scrolled off.
					if (firstViewTop != 0) {
						mHeadTabViewVisible = true;
						int tmpTop = 0;
						mHeadTabView.layout(0, tmpTop, mHeaderViewWidth, tmpTop + mHeaderViewHeight);
					}
				}
			}
		}
	}

	public void setHeaderTabView(View view) {
		mHeadTabView = (TextView) view;
		if (mHeadTabView != null) {
			// Fading edges are turned off while a floating header is set.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setItemInfoList(ItemInfoList list) {
		List adapterList = new ArrayList<ItemInfo>();

		List<ItemInfo> itemInfoList = list.getItemInfoList();
		int size = itemInfoList.size();
		String lastTab = null;
		for (int i = 0; i < size; i++) {
			ItemInfo itemInfo = itemInfoList.get(i);
			String tab = itemInfo.tab;
			// A tab row is inserted each time the tab differs from the previous entry, so input
			// must be grouped by tab, or the same tab will get several headers. Example: A1, A2,
			// B1 becomes [TAB A, A1, A2, TAB B, B1]. TAB-type input entries are dropped because
			// only CONTENT entries are copied.
			if (!tab.equals(lastTab)) {
				adapterList.add(new ItemInfo(tab));
				lastTab = tab;
			}
			if (itemInfo.type == ItemInfo.Type.CONTENT) {
				adapterList.add(itemInfo);
			}
		}
		setAdapter(adapterList);
	}

	/**
	 * One adapter row: either a section header (TAB, tab only) or a content row carrying its tab
	 * and payload.
	 */
	public static class ItemInfo {
		public String tab;
		public Object info;
		public int type;

		public ItemInfo(String tab, Object info) {
			this.tab = tab;
			this.info = info;
			this.type = Type.CONTENT;
		}

		public ItemInfo(String tab) {
			this.tab = tab;
			this.type = Type.TAB;
		}

		public static class Type {
			public static final int CONTENT = 0x00;
			public static final int TAB = 0x01;
		}
	}

	public static class ItemInfoList {
		private List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
		private List<String> tabList = new ArrayList<String>();
		/**
		 * Counts distinct tabs. tabList keeps every added tab, duplicates included, and is used
		 * only for the contains check.
		 */
		private int tabCount;

		public void addItemInfo(String tab) {
			itemInfoList.add(new ItemInfo(tab));
			if (!tabList.contains(tab)) {
				tabCount++;
			}
			tabList.add(tab);
		}

		public void addItemInfo(String tab, ContactInfo contactInfo) {
			itemInfoList.add(new ItemInfo(tab, contactInfo));
			if (!tabList.contains(tab)) {
				tabCount++;
			}
			tabList.add(tab);
		}

		public List<ItemInfo> getItemInfoList() {
			return itemInfoList;
		}

		public int getTabCount() {
			return tabCount;
		}

		public boolean isEmpty() {
			return ListUtil.isEmpty(itemInfoList);
		}
	}
}
