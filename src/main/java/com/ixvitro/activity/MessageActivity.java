/*
 * Shows the message list for one message key. On create it fetches messages, cancels the current
 * notification and marks the messages read, and then fills the list through a loading-dialog task.
 * getMessageList sets the adapter the first time, and UpdateMessageList later refills that
 * adapter's list in place on resume and whenever the handler gets what == 2. The options menu
 * deletes every message under the key.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.view.listview.MessageListView;

import java.util.List;

public class MessageActivity extends BaseActivity {
	private MessageListView megList;

	/**
	 * Runs UpdateMessageList only after addcontrol has found the list view.
	 */
	private void UpdateMsg() {
		if (megList != null) {
			new UpdateMessageList(this, R.string.get_data,
					R.string.get_data_faild).execute((Void) null);
		}
	}

	private void addcontrol() {

		((TextView) findViewById(R.id.title_text_one)).setText(R.string.MsgTitle);
		this.onBack();

		megList = (MessageListView) findViewById(R.id.msglistview);
		megList.setDividerHeight(0);
		getMessage();
	}

	private void getMessage() {
		new getMessageList(this, R.string.get_data, R.string.get_data_faild)
				.execute((Void) null);
	}

	/**
	 * Deletes the messages in the manager first, then empties the adapter's list in place so the
	 * view matches.
	 */
	private void delAllMsg() {
		RSMessageManager.INSTANCE.delMsg("2@@XX");
      if (megList.getAdapterList() != null) {
    	  megList.getAdapterList().clear();
		}
		megList.notifyDataSetChanged();
	}

	

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d("RingKingTaskMSGACTId:", String.valueOf(getTaskId()));
		setContentView(R.layout.message_act);
		// Fetching, cancelling the notification and marking messages read all happen before the
		// list view is built.
		RSMessageManager.INSTANCE.getMessageNow(this.mContext, "2@@XX");
		RSMessageManager.INSTANCE.cancelCurrNotif("2@@XX");
		RSMessageManager.INSTANCE.setReadedMsg("2@@XX");
		addcontrol();
		addHandler();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void addHandler() {
		// iHandler is inherited from BaseActivity.
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Only what == 2 does anything; other codes are ignored.
				switch (msg.what) {
				case 2:
					// New message arrived: reload the list
					if (!((Activity) mContext).isFinishing()) {
						UpdateMsg();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 is the id onOptionsItemSelected matches to delete all messages.
		menu.add(0, 2, 5, mContext.getString(R.string.delAllMsg)).setIcon(
				android.R.drawable.ic_menu_delete);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			delAllMsg();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("MSG", "pause");
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first, when getMessage from onCreate may not have
		// set an adapter yet.
		UpdateMsg();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	
	private class UpdateMessageList extends LoadingDialog<Void, com.torvira.api.bean.Message> {

		public UpdateMessageList(Activity context, int showStr, int failStr) {
			super(context, showStr, failStr);

		}

		@Override
		public com.torvira.api.bean.Message doInBackground(Void... params) {
			com.torvira.api.bean.Message msgBox = null;
			msgBox = RSMessageManager.INSTANCE.getCurrAllmsg("2@@XX");
			return msgBox;
		}

		@Override
		public void doStuffWithResult(com.torvira.api.bean.Message msgBox) {
			// Without an adapter list there is nothing to refill, so the update only works once
			// getMessageList has set one.
			List listData = megList.getAdapterList();

			if (listData == null)
				return;
            listData.clear();
			if (msgBox != null && msgBox.getMessageList() != null) {

				listData.addAll(msgBox.getMessageList());
			}
			megList.getAdapter().notifyDataSetChanged();
		}
	}

	private class getMessageList extends LoadingDialog<Void, com.torvira.api.bean.Message> {

		public getMessageList(Activity context, int showStr, int failStr) {
			super(context, showStr, failStr);

		}

		@Override
		public com.torvira.api.bean.Message doInBackground(Void... params) {

			com.torvira.api.bean.Message msgBox = null;
			msgBox = RSMessageManager.INSTANCE.getCurrAllmsg("2@@XX");
			return msgBox;
		}

		@Override
		public void doStuffWithResult(com.torvira.api.bean.Message msgBox) {
			
			// The adapter is set only for a non-empty list. An empty result leaves none, so later
			// updates return early until an adapter exists.
			if (msgBox != null && msgBox.getMessageList() != null
					&& msgBox.getMessageList().size() != 0) {
				List list = msgBox.getMessageList();
				if (list != null && list.size() != 0) {
					Log.d("Msg", "add Msg to listview");
					megList.setAdapter(list);

				}

			}

		}
	}

}
