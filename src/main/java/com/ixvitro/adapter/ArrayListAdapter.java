package com.ixvitro.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over an ArrayList. A list passed to setList that is already an ArrayList is kept as
 * the same instance, so changes made through getList() show after notifyChanged().
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Activity mContext;

	protected ArrayList<T> mList;

	public ArrayListAdapter(Activity context) {
		this.mContext = context;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		if (list == null || list instanceof ArrayList) {
			mList = (ArrayList<T>) list;
		} else {
			mList = new ArrayList<T>(list);
		}
		notifyDataSetChanged();
	}

	public void notifyChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
