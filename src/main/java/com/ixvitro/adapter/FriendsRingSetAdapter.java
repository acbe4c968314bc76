/*
 * Binds ContactInfo items to grid cells that show an avatar, a name and a delete badge, and runs
 * deletion through a confirmation dialog. getView picks the avatar source from the item's kind,
 * sets the badge's visibility from each item's flag, and wires the badge to delClick with the
 * cell's position. showDelIcon sets that flag on every item and redraws, so badges appear only
 * after it is called with true. delClick asks the user to confirm and deletes through
 * ContactsManager by the item's _id. Only when that succeeds does it remove the item from the
 * backing list and refresh.
 */
package com.ixvitro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.IconManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.Util;

import java.util.ArrayList;

public class FriendsRingSetAdapter extends ArrayListAdapter<ContactInfo> {

	public FriendsRingSetAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are recycled: the child views are looked up once, cached in a ViewHolder stored as
		// the tag, and later binds skip findViewById.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.friendsring_gridview_row, null);
			holder = new ViewHolder();
			holder.friends_icon = (ImageView) convertView
					.findViewById(R.id.friends_icon);

			holder.Icondefault = (ImageView) convertView
					.findViewById(R.id.icon_default);

			holder.Del_icon = (ImageView) convertView
					.findViewById(R.id.del_icon);

			holder.friends_name = (TextView) convertView
					.findViewById(R.id.friends_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactInfo con = getList().get(position);
		// kind 0 is a regular contact: its avatar bytes are decoded and rounded, falling back to a
		// bundled default icon when decoding yields null.
		if (con.getKind() == 0) {
			holder.Icondefault.setVisibility(View.VISIBLE);

			Bitmap bitmap = ContactsManager.createBitmap(con.getAvatar());
			if (bitmap != null) {
				holder.friends_icon.setImageBitmap(IconManager.toRoundCorner(bitmap, mContext));
			} else {
				holder.friends_icon.setImageResource(R.drawable.icon_defaul);
			}
		} else if (con.getKind() == 1) {

			// kind 1 is the add entry, so it gets a fixed picture and the Icondefault view is
			// hidden.
			holder.friends_icon.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.default_pic_add));
			holder.Icondefault.setVisibility(View.GONE);
		} else if (con.getKind() == 2) {
			holder.Icondefault.setVisibility(View.VISIBLE);
			byte[] data = con.getAvatar();
			Bitmap bitmap = ContactsManager.createBitmap(data);
			if (bitmap != null) {
				holder.friends_icon.setImageBitmap(IconManager.toRoundCorner(bitmap, mContext));
			} else {
				// A template with no usable avatar gets an icon chosen by its _id.
				Util.setTemplateIcon(con.get_id(), holder.friends_icon, mContext);
			}
		}

		if (con.isShowDel()) {
			holder.Del_icon.setVisibility(View.VISIBLE);
		} else {
			holder.Del_icon.setVisibility(View.GONE);
		}
		holder.friends_name.setText(con.getName(mContext));

		// A new listener is set on every bind, because a recycled cell may now stand for a
		// different position than when it was created.
		holder.Del_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("dele Id", ":" + position);
				delClick(position);
			}
		});

		return convertView;
	}

	public void showDelIcon(boolean isShowDel) {

		 ArrayList<ContactInfo> list = getList();

		 if (null != list) {
			for (int i = 0; i < list.size(); ++i) {

				list.get(i).setShowDel(isShowDel);
			}
		 }

		// Redraws the cells so each badge follows the new flag; with a null list no flags change,
		// but the redraw still runs.
		this.notifyDataSetChanged();
	}

	static class ViewHolder {

		ImageView friends_icon;
		ImageView Icondefault;
		ImageView Del_icon;
		TextView friends_name;
	}

	private void delClick(final int position) {

		ContactInfo con = (ContactInfo) getItem(position);

		if (null == con){
			return;
		}

		String str = mContext.getString(R.string.delContact, con.getName(mContext));

		AlertDialogUtil.affirmDialog(mContext,str, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ContactsManager.deleteContactByLoc(mContext, con.get_id())) {

					getList().remove(con);
					GoogleAnalyticsManager.dispatchWebPage(mContext.getResources().getString(R.string.friend_contact_delrecord));
					notifyChanged();
				}
			}

		});

	}
}
