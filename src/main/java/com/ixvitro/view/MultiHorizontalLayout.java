/*
 * A vertical LinearLayout whose own onMeasure and onLayout place children left to right and wrap
 * to a new row when the width runs out, used either for selected-contact chips or for hot-search
 * tags. addView(ContactInfo) first adds a clear button if there isn't one, then adds one row per
 * contact tagged with the contact's display name. removeView(ContactInfo) finds that row again by
 * the name tag. A delete click updates the caller-owned list given to setSelectedContactList, then
 * calls the DeleteListener; a clear click only forwards to the ClearListener. Tags from
 * setRecommendList write into the EditText given to setHotTabSearch and start a search task, so
 * setHotTabSearch must be called before any tag is clicked.
 */
package com.ixvitro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvira.api.bean.RecommendInfo;
import com.ixvitro.R;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.bean.PhoneInfo;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.ColorUtil;
import com.ixvitro.utils.ListUtil;

import java.util.List;

public class MultiHorizontalLayout extends LinearLayout {
	private int mWidth;
	private int mHeight;
	/**
	 * When true, onLayout widens the last child of each row toward the right edge; set through
	 * setFill.
	 */
	private boolean isFill=false;
	/**
	 * Null means the button must be created again, which keeps it as the first child after
	 * removeAllViews.
	 */
	private Button mClearButton;
	/**
	 * Owned by the caller; the delete listener removes from it, so it must be set before any
	 * delete icon is clicked.
	 */
	private List<ContactInfo> mSelectedContactList;
	ClearListener mClearListener;
	DeleteListener mDeleteListener;
	private Context mContext;
	private EditText mSearchEdit;

	public MultiHorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MultiHorizontalLayout(final Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(VERTICAL);
		mContext = context;
	}
	
	//联系人里使用此方法
	public void addView(ContactInfo info){
		// The button is built only while null, so each rebuild adds it exactly once, ahead of the
		// first contact row.
		if (mClearButton == null) {
			android.widget.LinearLayout.LayoutParams params = new
			LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			        LayoutParams.WRAP_CONTENT);
			params.height = 40;
			params.topMargin = 10;
			params.bottomMargin = 10;
			mClearButton = new Button(mContext);
			mClearButton.setGravity(Gravity.CENTER);
			mClearButton.setText(R.string.clear_contacts);
			mClearButton.setTextSize(10);
			mClearButton.setOnClickListener(mClearClickListener);
			this.addView(mClearButton,params);
		}
		// This one params object is shared by the name text, the delete icon and nameLayout, so
		// each gets a left margin of 10 and vertical centering.
		android.widget.LinearLayout.LayoutParams params = new
		LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		LayoutParams.WRAP_CONTENT); 
		params.leftMargin = 10;
		params.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(HORIZONTAL);
		List<PhoneInfo> list = info.getPhoneInfoList();
		int phoneCount = 0;
		if (list != null) {
			phoneCount = list.size();
		}
		LinearLayout nameLayout = new LinearLayout(mContext);
		nameLayout.setOrientation(HORIZONTAL);
		final TextView contact = new TextView(mContext);
		// A contact named Ann with two phones shows as "Ann(2)"; a null phone list shows "(0)".
		contact.setText(info.getName(mContext) + "(" + phoneCount + ")");
		contact.setTextSize(14f);
		contact.setTextColor(mContext.getResources().getColor(R.color.solid_black));
		nameLayout.addView(contact, params);
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundResource(R.drawable.phone_dlt);
		// The ContactInfo tag lets the delete listener know which contact to remove.
		imageView.setTag(info);
		imageView.setOnClickListener(mDeleteClickListener);
		nameLayout.addView(imageView, params);
		layout.addView(nameLayout, params);
		// removeView(ContactInfo) matches rows by this name string, so when two contacts share a
		// name, the first matching row is removed.
		layout.setTag(info.getName(mContext));
		android.widget.LinearLayout.LayoutParams pp = new
		LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		pp.topMargin = 10;
		pp.bottomMargin = 10;
		this.addView(layout,pp);
	}
	
	//联系人里使用此方法
	public void addView(List<ContactInfo> list){
		// This also drops the clear button, and the override below nulls the field, so the first
		// addView(info) recreates it.
		this.removeAllViews();
		for(ContactInfo info : list){
			addView(info);
		}
	}

	public boolean isFill() {
		return isFill;
	}

	/**
	 * Zero used width and height means each child is measured against the full available space,
	 * whatever row it lands in.
	 */
	void measureChildBeforeLayout(View child, int index, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
		measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
	}

	// Places children left to right, wrapping to a new row when the width is exceeded
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// mWidth and mHeight serve as the x and y cursor of the current row and are reset at the
		// first child.
		int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View child = this.getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (i == 0) {
				mWidth = 0;
				mHeight = 0;
			}

			int childw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childh = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// With a width of 300, a cursor at 250 and an 80-wide child, 330 > 300, so x returns
			// to 0 and y moves down by this child's height.
			if (mWidth + childw > r - l) {
				mWidth = 0;
				mHeight += childh;
			}

			// Stretch the last child of a row to the right edge
			if (isFill) {
				View childFill = null;
				if (i + 1 < N) {
					childFill = this.getChildAt(i + 1);
				}
				if (childFill != null) {
					// This looks ahead: if the next child would not fit after this one, this
					// child's width becomes r minus the cursor, so it fills the rest of the row.
					if (mWidth + childw + childFill.getMeasuredWidth() > r - l) {
						childw = r - mWidth;
					}
				} else {
					// The final child has no successor and is always stretched.
					childw = r - mWidth;
				}
			}
			
			child.layout(mWidth, mHeight, mWidth + childw, mHeight + childh);
			mWidth += childw;
		}
	}

	private OnClickListener mTextClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the TextViews added by setRecommendList use this listener, which the cast
			// relies on.
			TextView textView = (TextView) v;
			String key = textView.getText().toString();
			mSearchEdit.setText(key);
			mSearchEdit.setSelection(key.length());
			// mContext must be an Activity here, because of the cast.
			AsyncTaskManager.getInstance().executeTask(
					AsyncTaskManager.Task.HOT_SEARCH,
					(Activity) mContext, 0, 20);
		}
	};
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		
		int rowWidth = 0;
		int N = getChildCount();
		for (int i = 0; i < N; ++i) {
            final View child = getChildAt(i);
            LayoutParams lp = (LayoutParams)child.getLayoutParams();
            measureChildBeforeLayout(child, i, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            rowWidth += childw;
            // A new row starts when the child overflows; the first row is always counted
            if (rowWidth > width || height == 0) {
                height += child.getMeasuredHeight()
                		+ lp.topMargin + lp.bottomMargin;
                if (rowWidth > width)
                    rowWidth = childw;
            }
		}
		// resolveSize adjusts the content height to the parent's measure spec mode.
		int heightSize = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec) , heightSize);
	}
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		mClearButton = null;
	};
	
	private OnClickListener mDeleteClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag was set on the delete icon in addView(ContactInfo).
			ContactInfo info = (ContactInfo) v.getTag();
			removeView(info);
			mSelectedContactList.remove(info);
			// Once the last selection is gone inside SelectContactActivity, the selected strip is
			// hidden and the contact list is refreshed.
			if (ListUtil.isEmpty(mSelectedContactList) && mContext instanceof SelectContactActivity) {
				((SelectContactActivity)mContext).getSelectedLayout().setVisibility(GONE);
				((SelectContactActivity)mContext).getContactListView().notifyDataSetChanged();
			}
			if (mDeleteListener != null) {
				mDeleteListener.onDelete();
			}
		}
	};
	
	public void removeView(ContactInfo info){
		int count = this.getChildCount();
		View child = null;
		Object tag = null;
		Object contactName = null;
		for(int i=0;i<count;i++){
			child = this.getChildAt(i);
			tag = child.getTag();
			if (tag != null) {
				contactName = tag.equals(info.getName(mContext));
				if (contactName != null && contactName instanceof Boolean ) {
					if ((Boolean) contactName) {
						// Stopping at the first match removes only one row and ends the loop
						// before child indices shift.
						this.removeView(child);
						break;
					}
				}
			}
		}
	}
	
	public interface ClearListener{
		void onClear();
	}
	
	public void setRecommendList(List<RecommendInfo> list){
		// A null list leaves the layout unchanged; otherwise the tags are appended after any
		// existing children, not put in their place.
		if (null == list) {
			return;
		} else {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			for (RecommendInfo info : list) {
				TextView view = (TextView) inflater.inflate(R.layout.search_hot_tab_item_view, null);
				view.setText(info.getName());
				// Each tag gets its own random background color.
				view.setBackgroundColor(ColorUtil.selectRandomColor());
				view.setOnClickListener(mTextClickListener);
				Paint pen = new Paint();  
				pen.setTextSize(16);
				addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	private OnClickListener mClearClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing the contacts themselves is left to the listener.
			if (mClearListener != null) {
				mClearListener.onClear();
			}
		}
	};
	
	public void setClearListener(ClearListener clearListener){
		this.mClearListener = clearListener;
	}

	public interface DeleteListener {
		void onDelete();
		
	}

	public void setDeleteListener(DeleteListener deleteListener) {
		this.mDeleteListener = deleteListener;
	}
	
	public void setFill(boolean isFill){
		this.isFill = isFill;
	}

	public void setHotTabSearch(EditText searchEdit) {
		mSearchEdit = searchEdit;
		
	}

	public void setSelectedContactList(List<ContactInfo> selectedContactList) {
		this.mSelectedContactList = selectedContactList;		
	}
}
