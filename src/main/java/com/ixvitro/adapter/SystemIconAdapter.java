/*
 * Binds SystemIcon items to recycled rows that each hold one image, loading every bitmap from
 * IconManager by the item's path.
 */
package com.ixvitro.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvitro.R;
import com.ixvitro.bean.SystemIcon;
import com.ixvitro.manager.IconManager;

public class SystemIconAdapter  extends ArrayListAdapter<SystemIcon>{
	/**
	 * The Activity passed in, kept here as a Context for IconManager.getSystemIcon.
	 */
	private Context context;

	public SystemIconAdapter(Activity context) {
		super(context);
	       this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// The image view is looked up once per inflated row and cached through the tag.
		if (convertView == null) {

			convertView = mContext.getLayoutInflater().inflate(
					R.layout.system_icon_row, null);
			holder = new ViewHolder();

			holder.systemIcon = (ImageView) convertView
					.findViewById(R.id.system_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SystemIcon systyemIcon = (SystemIcon) getItem(position);

		// Logs each bound path, including null or empty ones, before the image is set.
		Log.d("getView", "StIcom:" + systyemIcon.getPath());

		// A null or empty path clears the image, so a recycled row does not keep the previous
		// item's icon.
		if (!TextUtils.isEmpty(systyemIcon.getPath())) {

			holder.systemIcon.setImageBitmap(IconManager.getSystemIcon(
					  context, systyemIcon.getPath()));

		} else {
			holder.systemIcon.setImageDrawable(null);
		}
		return convertView;
	}

	static class ViewHolder {

		ImageView systemIcon;

	}

}
