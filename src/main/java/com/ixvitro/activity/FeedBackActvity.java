/*
 * Sends the user's feedback. The submit listener trims the text and rejects it if empty. Otherwise
 * it starts a FeedBackTask, a LoadingDialog that posts the text through RingApiManager in the
 * background and handles the answer. Code 1 counts as success: a tip appears and the screen
 * closes. Any other code shows the server's message, or the default fail text when that message is
 * empty.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvira.api.bean.BaseModel;
import com.torvira.control.LoadingDialog;
import com.ixvitro.R;
import com.ixvitro.manager.RingApiManager;
import com.ixvitro.utils.UiCommon;

/**
 * 意见反馈
 */
public class FeedBackActvity extends BaseActivity {
	private EditText mContentEdit;

	private View.OnClickListener mSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Trimming makes text of only spaces count as empty, so it is rejected with a tip.
			String content = mContentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				UiCommon.INSTANCE.showTip(mContext, R.string.feedbacktip);
				return;
			}
			// A new task is created for each accepted tap.
			new FeedBackTask((Activity) mContext).execute(content);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_act);
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.feedbackTitle);
		mContentEdit = (EditText) findViewById(R.id.feedback_edit);
		findViewById(R.id.feedback_submit).setOnClickListener(mSubmitClickListener);
	}

	private class FeedBackTask extends LoadingDialog<String, BaseModel> {

		public FeedBackTask(Activity activity) {
			// Passes the loading text and the fail text to LoadingDialog.
			super(activity, R.string.feedbacking, R.string.feedbackFail);
		}

		@Override
		public BaseModel doInBackground(String... params) {
			// params[0] is the trimmed text from the submit listener.
			return RingApiManager.getInstance(mActivity).feedBack(mActivity, params[0]);
		}

		@Override
		public void doStuffWithResult(BaseModel result) {
			// A null result already got the fail toast from LoadingDialog.
			if (result == null) {
				return;
			}
			// Only code 1 is treated as accepted; the screen closes only then.
			if (result.getCode() == 1) {
				UiCommon.INSTANCE.showTip(mActivity, R.string.feedbackSucc);
				finish();
			} else {
				String msg = result.getMsg();
				// An empty server message falls back to the default fail text.
				if (TextUtils.isEmpty(msg)) {
					msg = getString(R.string.feedbackFail);
				}
				UiCommon.INSTANCE.showTip(mActivity, msg);
			}
		}
	}
}
