/*
 * Shows contacts and section tabs as ContactItemView rows, each with a check box. Rows come from
 * the adapter list either as ItemInfo wrappers, where type 1 marks a section tab, or as bare
 * ContactInfo objects. A click flips the check box of a contact whose type is 0. The
 * selected-contact list is static, so all instances share it; onDestroy drops it, and
 * getSelectedContactList makes a new empty one on the next call.
 */
package com.ixvitro.view.listview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.activity.SelectContactActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.view.ContactItemView;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends BaseGroupListView {
	private RingInfo mInfo;
	/**
	 * Static and shared by all instances; it is null after onDestroy until getSelectedContactList
	 * or a new instance recreates it.
	 */
	private static List<ContactInfo> mSelectedContactList;
	private int mType;

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (SelectContactActivity.INSTANCE != null) {
			SelectContactActivity.INSTANCE.getContactListView();
			// While a selection screen is open, a list already held is kept, so selections survive
			// a new instance; otherwise a fresh empty list replaces it.
			mSelectedContactList = getSelectedContactList();
		} else {
			mSelectedContactList = new ArrayList<ContactInfo>();
		}
		setBackgroundColor(context.getResources().getColor(R.color.solid_white));
		View headView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_section, this,
				false);
		setHeaderTabView(headView);
	}

	public static List<ContactInfo> getSelectedContactList() {
		if (mSelectedContactList == null) {
			mSelectedContactList = new ArrayList<ContactInfo>();
		}
		return mSelectedContactList;
	}

	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			convertView = inflate(mContext, R.layout.contact_list_item_view, null);
			// The row view is stored as its own tag, so getTag on the next line returns the
			// recycled row itself.
			convertView.setTag(convertView);
		}
		view = (View) convertView.getTag();
		view.setVisibility(View.VISIBLE);

		ContactItemView contactItemView = (ContactItemView) view;
		contactItemView.setType(mType);

		Object object = list.get(position);
		if (object instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) object;

			// Type 1 items are section tabs and bind the tab; any other type binds the wrapped
			// object as a ContactInfo.
			if (info.type == 1) {
				contactItemView.bind(this, info.tab);
			} else {
				contactItemView.bind(this, (ContactInfo) info.info);
			}
		}

		if (object instanceof ContactInfo) {
			ContactInfo info = (ContactInfo) object;
			contactItemView.setType(mType);
			contactItemView.bind(this, info);
		}

		view.setEnabled(false);
		return view;
	}

	public RingInfo getInfo() {
		return mInfo;
	}

	public void onDestroy() {
		mSelectedContactList = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = getAdapterList().get(position);

		if (item instanceof ItemInfo) {
			ContactInfo contactInfo = (ContactInfo) ((ItemInfo) getAdapterList().get(position)).info;

			// Only contacts of type 0 toggle; other types, or an ItemInfo whose info is null,
			// leave the check box as it is.
			if (contactInfo != null && contactInfo.getType() == 0) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.contact_check_box);
				checkBox.setChecked(!checkBox.isChecked());
			}

		} else if (item instanceof ContactInfo) {

			ContactInfo contactInfo = (ContactInfo) item;
			if (contactInfo != null && contactInfo.getType() == 0) {
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.contact_check_box);
				checkBox.setChecked(!checkBox.isChecked());
			}
		}
	}



	public void setInfo(RingInfo info) {
		mInfo = info;
	}

	@Override
	public void setItemInfoList(ItemInfoList list) {
		super.setItemInfoList(list);
	}

	public void setType(int type) {
		mType = type;
	}
}
