/*
 * Lists MessageInfo rows, filling each row through ObjetClass.build. A tap marks the message read
 * and, for type 3, hands it to Util.MsgDoApp. A long press opens a confirm dialog whose positive
 * button deletes the message through RSMessageManager and drops it from the adapter list.
 */
package com.ixvitro.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torvira.api.bean.MessageInfo;
import com.obritor.ObjetClass;
import com.ixvitro.R;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.Util;
import com.ixvitro.view.MessageItemView;

import java.util.List;

public class MessageListView extends BaseListView {

	public MessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off the base list's haul handling for this list.
		super.setHaul(false);
	}



	@Override
	public View getBaseView(LayoutInflater inflater, List<?> list, int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is; only a null convertView inflates a new message_row.
		MessageItemView view = (MessageItemView) (convertView != null ? convertView : inflater.inflate(
				R.layout.message_row, null));

		MessageInfo msgInfo = (MessageInfo) list.get(position);
		ObjetClass.build(msgInfo, mContext, position, view);
		
		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		super.onItemClick(parent, view, position, id);
		MessageInfo msgInfo = (MessageInfo) parent.getItemAtPosition(position);
		msgInfo.setRead(1);
		// Types 1, 2 and 4 need nothing more; any unlisted type redraws the list after setRead.
		switch (msgInfo.getType()) {
		case 1:
		case 2:
		case 4:
			break;
		case 3:
			Util.MsgDoApp(mContext, msgInfo);
			break;
		default:
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
		String txt = mContext.getString(R.string.delthisMsg);
		OnClickListener clickListener = new OnClickListener() {
			public void onClick(View v) {
				// 调用删除
				MessageInfo info = (MessageInfo) parent.getItemAtPosition(position);
				RSMessageManager.INSTANCE.delMsg(info.getId(), "2@@XX");
				List<?> adapterList = getAdapterList();
				// The message is removed by object equality, and the list redrawn, only when the
				// adapter list exists and has items.
				if (adapterList != null && adapterList.size() != 0) {
					adapterList.remove(info);
					notifyDataSetChanged();
				}
			}
		};

		AlertDialogUtil.affirmDialog(mContext, txt, null, null, clickListener);
		return super.onItemLongClick(parent, view, position, id);
	}
}
