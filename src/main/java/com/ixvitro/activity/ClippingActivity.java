/*
 * Lets the user choose a 40-second window of an imported ring and has the native WelnoZa decoder
 * write that window to a wav file, then returns a copy of the RingInfo whose play url is that
 * file. The seek bar's progress is the start second, held in mStart and shown as a start–end
 * range. The confirm button starts the decode. WelnoZa then calls onDecodeDone, which dismisses
 * the progress dialog and sets the result on the UI thread. onDestroy asks the decoder to stop and
 * closes a dialog that is still showing.
 */
package com.ixvitro.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.ixvitro.R;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.utils.UiCommon;
import com.welnoza.WelnoZa;
import com.welnoza.WelnoZaListener;

import java.io.File;

/**
 * 截取铃声：本地导入的 mp3 超过 40 秒时，选出 40 秒片段解码成 wav，以 RESULT_OK 和 "info" 返回截取后的铃声。
 */
public class ClippingActivity extends BaseActivity implements WelnoZaListener {
	/**
	 * Length of the clip in seconds, the longest background a recording takes.
	 */
	private static final int CLIP_LENGTH = 40;

	private RingInfo mInfo;
	/**
	 * Ring length in whole seconds, cut down from milliseconds; 95 500 ms gives 95.
	 */
	private int mDuration;
	/**
	 * First second of the clip, always equal to the seek bar's progress.
	 */
	private int mStart;
	/**
	 * Wav file the decoder writes; onDecodeDone hands it back as the new play url.
	 */
	private String mClipPath;
	private WelnoZa mWelnoZa;
	private ProgressDialog mProgressDialog;
	private TextView mTimeText;

	static {
		// The native library has to be loaded before any WelnoZa call in this class.
		System.loadLibrary("welnoza");
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			mStart = progress;
			showTime();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clipping_act);
		onBack();
		((TextView) findViewById(R.id.title_text_one)).setText(R.string.clipping_title);

		mInfo = (RingInfo) getIntent().getSerializableExtra(INFO_KEY);
		((TextView) findViewById(R.id.clipping_name)).setText(mInfo.getTrack());
		mDuration = (int) (PlayRingManager.getDuration(mContext, mInfo.getPlayurl()) / 1000);

		mTimeText = (TextView) findViewById(R.id.clipping_time);
		SeekBar seekBar = (SeekBar) findViewById(R.id.clipping_seek);
		// The bar covers only the start seconds whose full clip fits in the ring. A 95 s ring
		// gives a maximum of 55, so the last clip runs from 55 to 95. A ring of 40 s or less gives
		// 0, so start 0 is the only choice.
		seekBar.setMax(Math.max(mDuration - CLIP_LENGTH, 0));
		seekBar.setOnSeekBarChangeListener(mSeekListener);
		// Shows the range for start 0 before the user moves the bar.
		showTime();

		Button affirm = (Button) findViewById(R.id.title_right);
		affirm.setText(R.string.clipping_affirm);
		affirm.setVisibility(View.VISIBLE);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startClipping();
			}
		});

		mWelnoZa = new WelnoZa();
		mWelnoZa.setWelnoZaListener(this);
	}

	private void showTime() {
		// The shown end is min(start + 40, duration), so a 30 s ring shows 0 to 30 rather than 0
		// to 40.
		mTimeText.setText(WelnoZa.getFormatTime(mStart) + " - "
				+ WelnoZa.getFormatTime(Math.min(mStart + CLIP_LENGTH, mDuration)));
	}

	private void startClipping() {
		// A tap during a running decode is ignored, so only one decode and one dialog exist at a
		// time.
		if (mWelnoZa.isDecoding()) {
			return;
		}
		// The output directory must exist before the decoder writes into it.
		File dir = new File(UiCommon.DEFAULT_DATA_MIXING_DECODE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A .wav background is taken as decoded by the recording screen, which then only
		// resamples it.
		mClipPath = UiCommon.DEFAULT_DATA_MIXING_DECODE + "/" + mInfo.getTrack() + "_" + mStart + ".wav";
		// The dialog is indeterminate and not cancelable, so it stays until onDecodeDone or
		// onDestroy dismisses it.
		mProgressDialog = ProgressDialog.show(mContext, null, getString(R.string.is_start_clipping), true, false);
		// Decodes the original play url from mStart to mStart + 40 into mClipPath; start 12 writes
		// seconds 12 to 52 to "<track>_12.wav".
		mWelnoZa.decode(mInfo.getPlayurl(), mClipPath, mStart, mStart + CLIP_LENGTH);
	}

	@Override
	public void onDecodeDone(final int errNo, String errMsg) {
		// The decoder's callback is not assumed to come on the UI thread, so the dialog and result
		// work is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed before the finishing check, so it never outlives the
				// screen.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// A screen that is already closing sets no result.
				if (isFinishing()) {
					return;
				}
				if (errNo == WelnoZa.WELNOZA_SUCCESS) {
					// Only the clone points at the wav; the RingInfo from the intent keeps its
					// url.
					RingInfo info = mInfo.clone();
					info.setPlayurl(mClipPath);
					Intent intent = new Intent();
					intent.putExtra(INFO_KEY, info);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// On failure the screen stays open, so the user can move the bar and try
					// again.
					UiCommon.INSTANCE.showTip(mContext, R.string.clipping_fail);
				}
			}
		});
	}

	@Override
	public void onAudioResampleDone(int errNo, String errMsg) {
	}

	@Override
	public void onAudioMixDone(int errNo, String errMsg) {
	}

	@Override
	public void onEncodeDone(int errNo, String errMsg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a decode that may still be running when the screen goes away.
		mWelnoZa.stopDecode();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
