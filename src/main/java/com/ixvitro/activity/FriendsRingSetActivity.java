/*
 * Shows the locally stored contacts as a grid and lets the user open a ringtone screen for a
 * contact, add a contact, or delete contacts. The list is loaded off the UI thread by a
 * loading-dialog task, which replaces the adapter, and it is reloaded when the content observer
 * posts CONTACT_CHANGE to the handler or when a child screen returns RESULT_OK. Tap and delete
 * state lives in static OpenTypeManager fields, so it is shared with other screens and survives
 * this instance. Delete mode is entered by a long press and left through the title bar's right
 * button, the back key or onResume.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
public class FriendsRingSetActivity extends BaseActivity {

	/**
	 * Request code for the ringtone screen; a RESULT_OK reply to it reloads the grid.
	 */
	private static final int markInfo = 1;

    public static final int ADD_NEW_MODE = 1001;

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
	 * newer instance is not wiped out.
	 */
	public static FriendsRingSetActivity INSTANCE;
	private GridView gv;
	/**
	 * When true, UpdateContacts (called from onResume) reloads the list; it is reset to false only
	 * after a non-empty list has been loaded.
	 */
	public static boolean ContactUpdateStyle = false;

	private FriendsRingSetAdapter frsa;
	private Handler handler;
	private ContentObserver co;
	private Button doneButton;

	private View.OnClickListener mDoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doneDelContact(false);
		}
	};

	/**
	 * Writes the delete-mode flag to shared OpenTypeManager state first, then shows or hides the
	 * done button and the tiles' delete icons to match.
	 */
	public void doneDelContact(boolean isHaveDel) {
		OpenTypeManager.mIsHaveDel = isHaveDel;
		notifyDelIcon(isHaveDel);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendsring_set);
		INSTANCE = this;
		// The handler must exist before the observer is registered, because the handler is passed
		// into the registration.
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
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DataChangeProvider.CONTACT_CHANGE: // contact data changed
					GridViewsetAdapter(gv);
					break;
				}
			}
		};
	}

	private void InitView() {
		// Borrows the title bar's right button from MainGroupActivity, so
		// MainGroupActivity.INSTANCE must be set before this activity is created.
		doneButton = MainGroupActivity.INSTANCE.getTitleRightButton();
		gv = (GridView) findViewById(R.id.friendsRingSet_GridView);
		gv.setSelector(R.color.list_null);
		gv.setOnItemLongClickListener(new gvItemOnLongChick());
		gv.setOnItemClickListener(new gvItemClick());
	}

	private class gvItemOnLongChick implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ContactInfo info = (ContactInfo) ((arg0.getAdapter())
					.getItem(arg2));
			// Only kind 0 and kind 2 tiles switch on delete mode; a long press on any other tile
			// is swallowed with no effect.
			if (info.getKind() == 0 || info.getKind() == 2) {
				GoogleAnalyticsManager.dispatchWebPage(getResources().getString(R.string.friend_contact_del));
				doneDelContact(true);
			}
			// Returning true consumes the long press, so no ordinary click is delivered after it.
			return true;
		}
	}

	private class gvItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ContactInfo info = (ContactInfo) (arg0.getAdapter()).getItem(arg2);
			// A tap on a different contact bumps mClickNum, sets mIsUpdate and clears mInfo.
			// Repeat taps on the same contact with _id 0 set mIsUpdate only while mClickNum is 0.
			// For example, with mClickNum 0 the first repeat tap gives mClickNum 1 and mIsUpdate
			// true, and the next gives mIsUpdate false.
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
			// Stored after the comparison above, so the next tap is compared against this contact.
			OpenTypeManager.mContactId = info.getContactId();
			// Tiles that show a delete icon ignore taps, and while delete mode is on no screen is
			// opened.
			if (!info.isShowDel()) {
				if ((info.getKind() == 1) && !OpenTypeManager.mIsHaveDel) {
					Intent intent = new Intent(FriendsRingSetActivity.this, SelectContactActivity.class);
					intent.putExtra("type", SelectContactActivity.Type.SET_CONTACT);
					// 4097 is matched in onActivityResult, where the picked contact is added
					// locally.
					UiCommon.INSTANCE.showActivity(FriendsRingSetActivity.this,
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
	 * Kind 1 entries and entries with _id 0 are skipped, so they never get a delete icon.
	 */
	private void notifyDelIcon(boolean _state) {
		if (_state) {
			doneButton.setVisibility(View.VISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
		}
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
		// Nothing is loaded once the activity is finishing. Each call starts a new task, which
		// builds a new adapter when it completes.
		if (_gv != null && !((Activity) mContext).isFinishing()) {
			getContactInfo task = new getContactInfo(((Activity) mContext),
					R.string.get_data, R.string.get_data_faild);
			task.execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while delete mode is on and turns it off; otherwise false is
		// returned without passing the key to super.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (OpenTypeManager.mIsHaveDel) {
				OpenTypeManager.mIsHaveDel = false;
				notifyDelIcon(false);
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
				// The picker returns the chosen contact as a serialized "info" extra. If
				// addContactToLoc returns false, a tip is shown and the grid is left unchanged.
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
		// Each resume leaves delete mode and sets up the shared title button again, because the
		// button belongs to MainGroupActivity.
		doneDelContact(false);
		doneButton.setText(R.string.done);
		doneButton.setBackgroundResource(R.drawable.btn_two_words);
		doneButton.setOnClickListener(mDoneClickListener);
		if (frsa != null) {
			UpdateContacts();
			frsa.notifyDataSetChanged();
		}
		// InitView does not load anything, so the first load happens here, while the grid is still
		// empty.
		if (gv.getCount() == 0) {
			GridViewsetAdapter(gv);
		}
	}

	public void UpdateContacts() {
		if (ContactUpdateStyle) {
			GridViewsetAdapter(gv);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering the observer stops change callbacks from reaching the handler after
		// destruction.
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

		@Override
		public ArrayList<ContactInfo> doInBackground(Void... params) {
			ArrayList<ContactInfo> result = (ArrayList<ContactInfo>) ContactsManager
					.getLocContactList(mContext);
			return result;
		}

		@Override
		public void doStuffWithResult(ArrayList<ContactInfo> result) {
			// An empty result keeps the previous adapter and leaves ContactUpdateStyle set.
			if (!ListUtil.isEmpty(result)) {
				frsa = new FriendsRingSetAdapter(FriendsRingSetActivity.this);
				frsa.setList(result);
				gv.setAdapter(frsa);
				ContactUpdateStyle = false;
			}
		}
	}

}
