/*
 * Confirms that a CRBT was set, names the track of the "info" ring in the message, and closes when
 * the button is tapped.
 */
package com.ixvitro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;

/**
 * 彩铃设置成功页
 */
public class CrbtSetFinishActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crbt_set_finish_act);
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.crbt_set_finish_title);

		RingInfo info = (RingInfo) getIntent().getSerializableExtra(INFO_KEY);
		// A missing ring or track gives an empty name, so the message is still formatted with an
		// argument.
		String track = info != null && info.getTrack() != null ? info.getTrack() : "";
		((TextView) findViewById(R.id.finish_text)).setText(getString(R.string.crbt_set_finish_content, track));
		findViewById(R.id.finish_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
