/*
 * Lists background sounds for the track of the RingInfo passed in "info", using a category mapped
 * from the "type" extra. The title button opens LocalImportActivity with request 4371, and its OK
 * result is passed straight back to this screen's caller.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.AsyncTaskManager;
import com.ixvitro.utils.UiCommon;

public class SelectBgSoundActivity extends BaseActivity {

	private RingInfo mRingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_bg_sound_fram);

		initRes();

		getData(0, 20);
	}

	private void initRes() {
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.select_background_sound);

		Button rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setText(R.string.local_import);
		rightButton.setBackgroundResource(R.drawable.diy_title_btn2_bg);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiCommon.INSTANCE.showActivity(mContext, LocalImportActivity.class, 4371);
			}
		});
	}

	public void getData(int offset, int limit) {
		// The "info" extra must hold a RingInfo; without it getTrackid is called on null.
		mRingInfo = (RingInfo) getIntent().getSerializableExtra("info");
		int typeIndex = getIntent().getIntExtra("type", 0);
		int type = 0;
		// Maps the type extra 1, 2 and 3 to 2, 3 and 4; for example type 2 sends 3, and any other
		// value sends 0.
		switch (typeIndex) {
		case 1:
			type = 2;
			break;
		case 2:
			type = 3;
			break;
		case 3:
			type = 4;
			break;
		default:
			break;
		}
		AsyncTaskManager.getInstance().executeTask(AsyncTaskManager.Task.RING_LIST, (Activity) mContext, mRingInfo.getTrackid(), type, 4, offset, limit, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK == resultCode) {
			// A local import result that carries data is forwarded and ends this screen.
			if (requestCode == 4371) {
				if (data != null) {
					((Activity) mContext).setResult(RESULT_OK, data);
					((Activity) mContext).finish();
				}
			}
		}
	}
}
