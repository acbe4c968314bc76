/*
 * Shows local contacts in a grid, where a tap opens the ringtone screen or the contact picker and
 * a long press marks deletable tiles. The list is loaded by a loading-dialog task first in
 * InitView and again when the content observer posts CONTACT_CHANGE to the handler, when a child
 * screen returns RESULT_OK, or on resume while ContactUpdateStyle is set. Tap tracking and the
 * delete-mode flag are kept in static OpenTypeManager fields that other screens share. Unlike the
 * title-button variant, this screen changes only the tiles when it enters or leaves delete mode.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvira.api.bean.User;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.adapter.FriendsRingSetAdapter;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.manager.ContactsManager;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.OpenTypeManager;
import com.ixvitro.manager.UserManager;
import com.ixvitro.utils.Constant;
import com.ixvitro.utils.DataChangeProvider;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.util.ArrayList;

/**
 * Friend联系人的主界面
 */
public class Friends_RingSetActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this instance.
	 */
	public static Friends_RingSetActivity INSTANCE;
	private GridView gv;
	/**
	 * When true, the next onResume reloads the list; it is cleared only after a non-empty load.
	 */
	public static boolean ContactUpdateStyle = false;
	private static final int markInfo = 1;
	private FriendsRingSetAdapter frsa;
	private Handler handler;
	private ContentObserver co;
	public static final int ADD_NEW_MODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendsring_set);
		INSTANCE = this;

		// InitView already starts a load before the handler and observer exist; the handler is
		// then created before the observer, because the observer is registered with it.
		InitView();
		Inithandler();
		InitContentObServer();
		User user = UserManager.getUser(mContext);
		if (user != null && !TextUtils.isEmpty(user.getPicpath())) {
			FileUtil.cacheServerFile(mContext, user.getPicpath(), Constant.CACHE_MY_AVATAR, null);
		}
	}

	private void InitContentObServer() {
		co = DataChangeProvider.registerContentObserver(mContext, handler);
	}

	private void Inithandler() {

		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DataChangeProvider.CONTACT_CHANGE: // contact data changed
					GridViewsetAdapter(gv);
					break;
				}
			};
		};

	}

	private void InitView() {
		gv = (GridView) findViewById(R.id.friendsRingSet_GridView);
		gv.setSelector(R.color.list_null);
		// The first load is started here, during onCreate.
		GridViewsetAdapter(gv);
		gv.setOnItemLongClickListener(new gvItemOnLongChick());
		gv.setOnItemClickListener(new gvItemClick());
	}

	private View.OnClickListener mDoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doneDelContact();
		}
	};

	private class gvItemOnLongChick implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.d("Log click", "onItemLongClick");
			ContactInfo info = (ContactInfo) ((arg0.getAdapter()).getItem(arg2));
			// Only kind 0 and kind 2 tiles turn on delete mode. True is returned in every case, so
			// a long press never also counts as a tap.
			if (info.getKind() == 0 || info.getKind() == 2) {
				GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_contact_del));
				OpenTypeManager.mIsHaveDel = true;
				notifyDelIcon(true);
			}
			return true;
		}
	}

	private class gvItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.d("Log click", "onItemClick");
			ContactInfo info = (ContactInfo) (arg0.getAdapter()).getItem(arg2);

			// A tap on a new contact bumps mClickNum, sets mIsUpdate and clears mInfo. Repeat taps
			// on the same contact with _id 0 set mIsUpdate only while mClickNum is 0, so with
			// mClickNum 0 the first repeat gives 1 and true, and the next gives false.
			if (info.getContactId() != OpenTypeManager.mContactId) {
				OpenTypeManager.mClickNum++;
				OpenTypeManager.mIsUpdate = true;
				OpenTypeManager.mInfo = null;
			} else {
				if (info.get_id() == 0) {
					if (OpenTypeManager.mClickNum == 0) {
						OpenTypeManager.mClickNum++;
						OpenTypeManager.mIsUpdate = true;
					} else {
						OpenTypeManager.mIsUpdate = false;
					}
				}
			}
			OpenTypeManager.mContactId = info.getContactId();
			// Taps on tiles showing a delete icon are ignored, and while mIsHaveDel is set no
			// screen is opened; kind 1 tiles open the contact picker and the rest open the
			// ringtone screen.
			if (!info.isShowDel()) {
				if ((info.getKind() == 1)
						&& !OpenTypeManager.mIsHaveDel) {
					Intent intent = new Intent(Friends_RingSetActivity.this,
							SelectContactActivity.class);
					intent.putExtra("type", SelectContactActivity.Type.SET_CONTACT);
					UiCommon.INSTANCE.showActivity(Friends_RingSetActivity.this,
							intent, 4097);
				} else {
					if (!OpenTypeManager.mIsHaveDel) {
						startRingtoneActivity(info);
					}
				}
			}
		}
	}

	private void startRingtoneActivity(ContactInfo _info) {
		Intent intent = new Intent(this,
				Friends_RingtoneActivity.class);
		intent.putExtra("CurrFriend_id", _info);
		startActivityForResult(intent, markInfo);
	}

	/**
	 * Only the tiles change; kind 1 entries and entries with _id 0 never receive a delete flag.
	 */
	private void notifyDelIcon(boolean _state) {
		if (gv != null && frsa != null) {
			ArrayList<ContactInfo> fal = frsa.getList();
			if (fal != null) {
				for (ContactInfo info : fal) {
					if (info.getKind() == 1 || info.get_id() == 0) {
						continue;
					} else {
						info.setShowDel(_state);
					}
				}
			}
			frsa.notifyDataSetChanged();
		}
	}

	private void GridViewsetAdapter(GridView _gv) {
		// Skipped while finishing. Each call runs a new task that replaces the adapter when it
		// returns a non-empty list.
		if (_gv != null && !((Activity) mContext).isFinishing()) {
			getContactInfo task = new getContactInfo(((Activity) mContext),
					R.string.get_data, R.string.get_data_faild);
			task.execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always returns false here, without leaving delete mode or calling super.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case markInfo: { // 铃声设置回调函数
			switch (resultCode) {
			case RESULT_OK:
				GridViewsetAdapter(gv);

				break;
			}
		}
			break;
		case 4097: {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				// The picked contact arrives as the "info" extra; if storing it locally fails, a
				// tip is shown instead of a reload.
				ContactInfo add = (ContactInfo) bundle.get("info");
				boolean isSuccess = ContactsManager.addContactToLoc(mContext,
						add);
				if (isSuccess) {
					GridViewsetAdapter(gv);
				} else {
					UiCommon.INSTANCE.showTip(mContext, R.string.not_add_again);
				}
			default: {
				break;
			}
			}
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only reloads when an adapter already exists, because the first load comes from InitView.
		if (frsa != null) {
			UpdateContacts();
			frsa.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the shared delete flag before hiding the delete icons.
	 */
	public void doneDelContact() {
		OpenTypeManager.mIsHaveDel = false;
		notifyDelIcon(false);
	}

	public void UpdateContacts() {
		if (ContactUpdateStyle) {
			GridViewsetAdapter(gv);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (INSTANCE == this)
			INSTANCE = null;
		if (co != null)
			// 注销观察者
			getContentResolver().unregisterContentObserver(co);

	}

	/**
	 * 获取联系人列表
	 */
	private class getContactInfo extends
			LoadingDialog<Void, ArrayList<ContactInfo>> {

		public getContactInfo(Activity context, int infoId, int errorId) {
			super(context, infoId, errorId);
		}

		@SuppressWarnings("unchecked")
		@Override
		public ArrayList<ContactInfo> doInBackground(Void... params) {
			ArrayList<ContactInfo> result = (ArrayList<ContactInfo>) ContactsManager
					.getLocContactList(mContext);
			return result;
		}

		@Override
		public void doStuffWithResult(ArrayList<ContactInfo> result) {
			// An empty result keeps the old adapter and leaves ContactUpdateStyle unchanged.
			if (!ListUtil.isEmpty(result)) {
				frsa = new FriendsRingSetAdapter(Friends_RingSetActivity.this);
				frsa.setList(result);
				gv.setAdapter(frsa);
				ContactUpdateStyle = false;
			}
		}
	}

}
