/*
 * Shows a dialog with a grid of system icons and reports the path of the chosen one to a single
 * static callback. All state is static, so only one dialog is tracked at a time: showDialog builds
 * the view and an empty adapter, setGridViewContent fills it later, and the dismiss listener
 * clears the dialog, grid and adapter references. A grid tap records the item's path, opens a
 * preview popup beside it and finishes through doneSystemIcon, which calls the callback, clears
 * the path and closes the dialog and popup.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvitro.R;
import com.ixvitro.adapter.SystemIconAdapter;
import com.ixvitro.bean.SystemIcon;

import java.util.ArrayList;
import java.util.List;

public class DlalogUtil {

	static Dialog mDialog;
	private static CallBack mcallback;
	static GridView gv;
	static SystemIconAdapter SIAdapter;
	/**
	 * Path of the last tapped icon; doneSystemIcon resets it to null after each finish.
	 */
	private static String cleckItem;
	private static PopupWindow popup;

	/**
	 * The context must be an Activity, since both the layout inflater lookup and the adapter cast
	 * it.
	 */
	public static void createDialog(Context context) {
		showDialog(context);
	}

	/**
	 * The callback stays set across dialogs until replaced; with none set, a selection closes the
	 * dialog without reporting.
	 */
	public static void setCallBack(CallBack cb) {
		mcallback = cb;
	}

	private static void showDialog(Context context) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View v = inflater.inflate(R.layout.system_icon, null);
		createGridView(context, v);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.setContentView(v);
		mDialog.show();
		// Clearing these fields makes setGridViewContent do nothing once the dialog is gone.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialog = null;
				gv = null;
				SIAdapter = null;
			}
		});
	}

	private static void createGridView(Context context, View v) {

		TextView title = (TextView) v.findViewById(R.id.title_text_one);
		title.setText(R.string.FriendsRinttone_sysIcon);

		gv = (GridView) v.findViewById(R.id.friendsRingSet_GridView);

		Button doneBtn = (Button) v.findViewById(R.id.title_right);
		Button backBtn = (Button) v.findViewById(R.id.title_left);
		backBtn.setVisibility(View.GONE);
		// The right title button serves as cancel; the left one is hidden, and OnViewClick does
		// not handle its id.
		doneBtn.setBackgroundResource(R.drawable.btn_two_words);
		doneBtn.setOnClickListener(new OnViewClick());
		doneBtn.setText(R.string.cancel);
		backBtn.setOnClickListener(new OnViewClick());

		gv.setOnItemClickListener(new GridViewClick(context));

		SIAdapter = new SystemIconAdapter((Activity) context);
		List<SystemIcon> list = new ArrayList<SystemIcon>();
		SIAdapter.setList(list);
		gv.setAdapter(SIAdapter);
	}

	private static class OnViewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right:
				doneSystemIcon(true);
				break;
			}
		}
	}

	private static class GridViewClick implements AdapterView.OnItemClickListener {

		private Context mContext;

		public GridViewClick(Context context) {
			mContext = context;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Adapter adapter = (Adapter) parent.getAdapter();
			SystemIcon scb = (SystemIcon) adapter.getItem(position);
			cleckItem = scb.getPath();
			PreviewEffect(mContext, view);
			doneSystemIcon(false);

		}
	}

	/**
	 * When cancel is true, as from the title button, the dialog closes without reporting; when
	 * false, cleckItem is reported first.
	 */
	private static void doneSystemIcon(boolean cancel) {
		if (!cancel && mcallback != null) {
			mcallback.CallBack(cleckItem);
		}
		cleckItem = null;
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	private static void PreviewEffect(Context context, View view) {
		LayoutInflater inflaterHelp = ((Activity) context).getLayoutInflater();
		View helpview = inflaterHelp.inflate(R.layout.icon_preview, null);
		// Any earlier popup is closed first so at most one preview shows; the new one opens 70 px
		// right of and 30 px above the drop-down position under the tapped cell.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		popup = new PopupWindow(context);
		popup.setContentView(helpview);

		ImageView image = (ImageView) helpview
				.findViewById(R.id.preview_iconid);
		image.setOnClickListener(new iconClickLisner());
		TextView text = (TextView) helpview.findViewById(R.id.preview_text2);
		text.setOnClickListener(new iconClickLisner());
		// Color 0 gives a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0);
		popup.setBackgroundDrawable(dw);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.showAsDropDown(view, 70, -30);
	}

	private static class iconClickLisner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.preview_iconid:
				if (mcallback != null) {
					mcallback.CallBack(cleckItem);
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (popup != null) {
					popup.dismiss();
					popup = null;
				}
				break;

			// Only the popup closes; the dialog stays open.
			case R.id.preview_text2:
				if (popup != null) {
					popup.dismiss();
				}
				break;
			default:

				break;
			}
		}
	}

	/**
	 * Appends rather than replaces, so calls accumulate; null or empty input, or no open dialog,
	 * does nothing.
	 */
	public static void setGridViewContent(String[] images) {
		if (gv == null || SIAdapter == null || images == null
				|| images.length <= 0) {
			return;
		}
		for (String path : images) {
			SIAdapter.getList().add(new SystemIcon(path));
		}
		SIAdapter.notifyDataSetChanged();
	}

	public interface CallBack {
		public void CallBack(String content);
	}
}
