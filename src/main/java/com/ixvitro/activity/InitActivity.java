/*
 * Shows a full-screen start image, then, after about a second on a background thread, either shows
 * the first-run help view and adds a shortcut, or opens MainGroupActivity and finishes. The
 * full-screen flags are set before super.onCreate, and the message manager is set up right after
 * the splash thread starts. AppManager.fristOpen decides which of the two paths is taken.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvitro.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.messagecenter.RSMessageManager;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.HelpImgView;

public class InitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are applied before super.onCreate and before any content is set.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		init();
		RSMessageManager.INSTANCE.initialize(this, 30, 3, R.drawable.ico_120x120,
				InitActivity.class, "2@@XX", getPackageName());
	}

	private void init() {
		// The background thread below reads mContext, so it is assigned here, before the thread
		// starts.
		mContext = this;
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.start);
		setContentView(iv);

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// The sleep keeps the splash image visible for about one second before the
					// next screen is chosen.
					Thread.sleep(1000);
					if (AppManager.fristOpen(mContext)) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								FrameLayout cl = new FrameLayout(mContext);
								HelpImgView him = new HelpImgView(mContext,
										true);
								cl.addView(him, FrameLayout.LayoutParams.MATCH_PARENT,
										FrameLayout.LayoutParams.MATCH_PARENT);
								setContentView(cl);
							}
						});
						AppManager.addShortcut(mContext);
					} else {
						UiCommon.INSTANCE.showActivity(mContext,
								MainGroupActivity.class);
						((Activity) mContext).finish();
					}
				} catch (InterruptedException e) {
					// If the sleep is interrupted, the stack trace is printed and neither branch
					// runs.
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

}
