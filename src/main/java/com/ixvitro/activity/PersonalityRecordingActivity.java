/*
 * Records the user's voice over an optional background sound, mixes and encodes the result into a
 * ring, and then saves, uploads or shares it depending on where the screen was opened from.
 * Tapping the operate button in PREPARE starts the recorder, plus either background playback or a
 * 40-second countdown. A second tap stops it, and with a background the mix chain runs:
 * startMixing, then onDecodeDone, onAudioResampleDone and onAudioMixDone, each starting the next
 * WelnoZa step. mState decides the buttons and which branch each callback takes. The progress
 * dialog doubles as the cancel marker. mInfo is the ring being built; it is changed at every step
 * and reRecording puts it back.
 */
package com.ixvitro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.welnoza.WelnoZa;
import com.welnoza.WelnoZaListener;
import com.welnoza.AudioParams;
import com.torvira.api.bean.RingInfo;
import com.torvira.control.RemoteImageView;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.manager.AppManager;
import com.ixvitro.manager.DownloadManager;
import com.ixvitro.manager.DownloadManager.DownloadListener;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.manager.PlayRingManager;
import com.ixvitro.manager.RingManager;
import com.ixvitro.utils.AlertDialogUtil;
import com.ixvitro.utils.AudioRecorderUtil;
import com.ixvitro.utils.DateUtil;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.FileUtil.UploadListener;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.MicrophoneView;
import com.ixvitro.view.SeekBarNoScroll;

import java.io.File;
import java.io.IOException;

/**
 * 个性化录音
 * 
 */
public class PersonalityRecordingActivity extends BaseActivity implements
	WelnoZaListener {

    /**
     * Entry points, read from the intent extra "type" with RING as the default. They decide the
     * title, the name prefix, whether a background can be chosen, and what follows a finished
     * encode.
     */
    public class From {
	public static final int RING = 0;// 铃声列表 -- 个性化录音
	public static final int MARKETING = 1;// 营销活动
	public static final int ACTIVITY = 2;// 作品活动
	public static final int HOME = 3;// 首页 -- 个性化录音
	public static final int EXTERNAL_WEB = 4;// 外部网页
	public static final int INTERNAL_WEB = 5;// 内部网页
    }

    /**
     * Values of mState. The normal order is PREPARE, START, STOP, REPLAY; FINISHING covers the
     * done path and FINISH is set by complete. buttonState changes views only for PREPARE, START
     * and STOP.
     */
    public class State {

	public static final int PREPARE = 0;
	public static final int START = 1;
	public static final int STOP = 2;
	public static final int REPLAY = 3;
	public static final int FINISHING = 4;// 正在合成铃声
	public static final int FINISH = 5;// 处理结束
    }

    /**
     * Track id of the "no background sound" ring. With it, recording runs against the 40-second
     * countdown instead of background playback, and the recording itself is used as the mix.
     */
    private static final String NO_BG_SOUND_ID = "0";
    private ProgressDialog mProgressDialog;
    /**
     * Holds the decoded background first; onDecodeDone then replaces it with the resampled
     * "(1).wav" path, which audioMix reads.
     */
    private String mDecodePath;
    /**
     * Path of the encoded output. While it is empty nothing has been saved, and affirmSaveDiy just
     * leaves the screen.
     */
    private String mCompletePath;
    /**
     * Path of the mixed wav. startMixing does nothing once this is set. Without a background it is
     * set to the recording path.
     */
    private String mMixPath;
    private String mName;
    /**
     * Resample and mix settings for rings whose type is not 4. They match the 22050 Hz mono
     * recorder set up in initRecordUtil.
     */
    private int mSampleRate = 22050;
    private int mChannels = 1;
    private int mSampleFmt = 16;
    private String mRecordPath;
    /**
     * Play URL captured by initInfo. reRecording writes it back into mInfo after the mix or encode
     * has overwritten it.
     */
    private String mPlayUrl;
    /**
     * Ring from the intent extra "info". For activity entries its track id becomes the activity
     * id; otherwise its picture is used as the background.
     */
    private RingInfo mRingInfo;
    private int mFrom;
    private WelnoZa mWelnoZa;
    private int mState;

    private LinearLayout mSelectPromptLayout;
    private LinearLayout mSelectBgSoundLayout;
    private RemoteImageView mBgImageView;

    private TextView mBgSoundText;// 背景声名称
    private ImageView mBgSoundEnterIcon;// 进入选择背景声绿色小箭头

    private ImageView mBgVolumeIcon;// 背景声音按钮
    private SeekBarNoScroll mPlayProgress;// 进度条
    private TextView mProgressText;// 进度文本
    private TextView mDurationText;// 播放时长
    private FrameLayout mMicrophoneLayout;
    private LinearLayout mOperateLayout;
    private FrameLayout mAuditionLayout;
    private FrameLayout mReRcordingLayout;
    private FrameLayout mDoneLayout;
    private ImageView mOperateView;
    private ImageView mHelpPrompt;
    private ImageView mHelpIcon;
    private MicrophoneView mMicrophoneView;

    /**
     * Current ring. It starts as mRingInfo or a placeholder and is replaced by initInfo whenever a
     * background is downloaded or picked.
     */
    private RingInfo mInfo;
    private AudioRecorderUtil recorderUtil;
    /**
     * End of the recording in seconds, stored in the ring's record time by setRecordTime.
     */
    private Integer mRecordEndTime;
    /**
     * Background volume, starting at 100 in initData; every seek bar move applies it at once
     * through PlayRingManager.setVolume.
     */
    private int mCurrentVolume;// 背景音音量
    /**
     * Filled in onCreate so returnWebApp can switch back to the calling app for EXTERNAL_WEB
     * entries.
     */
    private String mWebAppPackageName;// 外部网页跳转过来的包名

    /**
     * Opens the background picker with request code 4371. onActivityResult downloads the chosen
     * ring. This listener is attached only for entries other than RING and web.
     */
    private OnClickListener mSelectBgSoundClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(mContext, SelectBgSoundActivity.class);
	    intent.putExtra("info", mRingInfo);
	    intent.putExtra("type", mFrom);
	    UiCommon.INSTANCE.showActivity(mContext, intent, 4371);
	}
    };

    private OnClickListener mBgVolumeClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    AlertDialogUtil.showVolumeDialog(mContext, mCurrentVolume,
		    new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
				int progress, boolean fromUser) {
			    mCurrentVolume = progress;
			    PlayRingManager.setVolume(mCurrentVolume);
			}
		    });
	}
    };

    /**
     * True only while recording is running.
     */
    public boolean isMaking() {
	return mState == State.START;
    }

    /**
     * Can be called from any thread, because the tip is posted to the given activity's UI thread.
     * It returns true while recording so the caller can block leaving.
     */
    public boolean isMakingPrompt(final Activity activity) {
	if (mState == State.START) {
	    activity.runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    UiCommon.INSTANCE.showTip(activity, R.string.diy_making_prompt);
		}
	    });
	    return true;
	}
	return false;
    }

    /**
     * Shared by the operate, audition, rerecording and done views, and split by view id.
     */
    private OnClickListener mOperateClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    // The operate button only moves PREPARE to START and START to STOP. Taps in later states
	    // fall through.
	    case R.id.operate:
		switch (getState()) {
		case State.PREPARE:
		    // The state is set before anything starts so the button already shows stop. Without a
		    // background the countdown drives the progress bar; with one, the background track
		    // plays while the recorder runs.
		    setState(State.START);
		    if (mInfo.getTrackid().equals(NO_BG_SOUND_ID)) {
			mRecordCountDownTimer.start();
		    } else {
			play();
		    }
		    initRecord();
		    break;
		case State.START:
		    setState(State.STOP);
		    stopRecord();

		    // Without a background the recording becomes the mix. Its duration in milliseconds is
		    // cut to whole seconds, e.g. 12 345 ms gives an end time of 12. The recording is then
		    // played back and the state stays STOP.
		    if (mInfo.getTrackid().equals(NO_BG_SOUND_ID)) {
			mRecordCountDownTimer.cancel();
			int len = (int) PlayRingManager.getDuration(mContext,
				mRecordPath);
			mInfo.setLen(len);
			mRecordEndTime = len / 1000;
			mInfo.setPlayurl(mRecordPath);
			mMixPath = mRecordPath;
			play();
		    } else {
			// With a background, the end time is read from the player's position before playback
			// stops. Mixing then starts, and onAudioMixDone sees STOP and moves to REPLAY.
			mRecordEndTime = PlayRingManager.getPlayingSecond();
			stop();
			startMixing();
		    }

		    break;
		}
		break;
	    case R.id.audition:
		play();
		break;
	    case R.id.rerecording:
		// Re-recording asks for confirmation only in these states. PREPARE and FINISHING ignore
		// the tap.
		if (getState() == State.START || getState() == State.STOP
			|| getState() == State.REPLAY
			|| getState() == State.FINISH) {
		    AlertDialogUtil.affirmDialog(mContext,
			    getString(R.string.cancel_rerecord), null,
			    new OnClickListener() {

				@Override
				public void onClick(View v) {
				    reRecording();
				}
			    });
		}
		break;
	    case R.id.done:
		// If the user taps done while still recording over a background, the end time is captured
		// and the recorder stopped, but the state stays START. That makes finishClickEvent mix
		// before encoding.
		stop();
		if (getState() == State.START
			&& !mInfo.getTrackid().equals(NO_BG_SOUND_ID)) {
		    mRecordEndTime = PlayRingManager.getPlayingSecond();
		    stopRecord();
		}
		// Activity works need a name. An empty name shows a tip and returns without saving.
		// Otherwise the name becomes the track and initName recomputes mName with no prefix.
		if (mFrom == From.ACTIVITY) {
		    AlertDialogUtil.affirmEditDialog(mContext,
			    R.string.input_works_name, "", mInfo,
			    new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			    }, new OnClickListener() {

				@Override
				public void onClick(View v) {
				    EditText text = AlertDialogUtil
					    .getCenterLayout().getEditText();
				    String name = text.getText().toString();
				    if (TextUtils.isEmpty(name)) {
					UiCommon.INSTANCE.showTip(mContext,
						R.string.works_is_not_null);
					return;
				    }
				    mInfo.setTrack(name);
				    mName = initName();
				    finishClickEvent();
				}
			    });
		} else {
		    finishClickEvent();
		}
		break;
	    default:
		break;
	    }
	}
    };

    private void play() {
	PlayRingManager.play(mContext, mInfo);
    }

    /**
     * Forty-second limit, ticking once a second. onTick turns the remaining milliseconds into
     * elapsed seconds, e.g. 37 000 ms left gives 40 - 37 = 3 of 40. onFinish stops the recorder
     * but leaves the state at START.
     */
    private CountDownTimer mRecordCountDownTimer = new CountDownTimer(40000,
	    1000) {

	@Override
	public void onFinish() {
	    stopRecord();
	}

	@Override
	public void onTick(long millisUntilFinished) {
	    setProgress((int) (40 - millisUntilFinished / 1000), 40);
	}
    };

    static {
	// The native library has to be loaded before any WelnoZa call in this class.
	System.loadLibrary("welnoza");
    }

    /**
     * The order matters: initData sets mFrom and mInfo, which initRes reads, and setState needs
     * the views found in initRes. Web entries download the given background when they have a real
     * track id; otherwise background selection is disabled. An OutOfMemoryError during setup is
     * only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	try {
	    initData();
	    initRes();
	    initWelnoZa();
	    setState(State.PREPARE);
	    if (isFromWeb()) {
		mWebAppPackageName = AppManager
			.getSecondTaskPackageName(mContext);
		String trackid = mInfo.getTrackid();
		if (!TextUtils.isEmpty(trackid)
			&& !NO_BG_SOUND_ID.equals(trackid)) {// 判断是否需要下载背景声
		    downloadRing(mInfo);
		} else {
		    mSelectBgSoundLayout.setEnabled(false);
		}
	    }
	} catch (java.lang.OutOfMemoryError e) {
	    Log.e("PersonalityRecordingActivity", "OutOfMemoryError");
	}
    }

    private boolean isFromWeb() {
	return mFrom == From.EXTERNAL_WEB || mFrom == From.INTERNAL_WEB;
    }

    /**
     * 初始化数据
     */
    private void initData() {
	// The layout is set here so that initRes can find its views.
	setContentView(R.layout.individuation_fram);
	mFrom = getIntent().getIntExtra("type", From.RING);

	RingInfo bgRing = null;
	mRingInfo = (RingInfo) getIntent().getSerializableExtra("info");
	// A placeholder "no background" ring is used when the entry is not RING and either is not a
	// web entry, or is a web entry whose track id is empty or "0". RING entries, and web entries
	// with a real id, use the passed ring directly. The placeholder's type 4 later selects 8000 Hz
	// mono mixing and wav output.
	if (mFrom != From.RING
		&& (!isFromWeb() || isFromWeb()
			&& (TextUtils.isEmpty(mRingInfo.getTrackid()) || NO_BG_SOUND_ID
				.equals(mRingInfo.getTrackid())))) {// 判断是否有背景声
	    bgRing = new RingInfo();
	    bgRing.setTrackid(NO_BG_SOUND_ID);
	    bgRing.setTrack(mContext.getString(R.string.no_background_sound));
	    bgRing.setRingType(4);
	} else {
	    bgRing = mRingInfo;
	}
	initInfo(bgRing);
	mCurrentVolume = 100;
    }

    /**
     * 初始化信息
     */
    private void initInfo(RingInfo ring) {
	// Remembers the play URL for reRecording, sets column type 6 for activity entries, makes the
	// ring current, and recomputes mName, since the name depends on the track and ring type.
	mPlayUrl = ring.getPlayurl();
	if (mFrom == From.ACTIVITY) {
	    ring.setColumnType(6);
	}
	mInfo = ring;
	mName = initName();
    }

    /**
     * 背景声回调
     * 
     * @param info
     */
    private void downloadComplete(RingInfo info) {
	// Points the play URL at the local download path before adopting the ring.
	mBgSoundText.setText(info.getTrack());
	info.setPlayurl(DownloadManager.getInstance().getDownloadPath(info));
	initInfo(info);
    }

    /**
     * Resolves the local file first. If the play URL still does not lie under UiCommon.RootPath,
     * the file is not local: rings missing from the download database are downloaded behind a
     * progress dialog that cannot be cancelled, and the rest are adopted as already downloaded.
     * Local paths are adopted directly.
     */
    private void downloadRing(final RingInfo info) {
	if (info == null) {
	    return;
	}
	String filePath = DownloadManager.getInstance().getDownloadPath(info);
	if (!TextUtils.isEmpty(filePath)) {
	    info.setPlayurl(filePath);
	}
	if (info.getPlayurl() == null
		|| !info.getPlayurl().contains(UiCommon.RootPath)) {
	    if (!DownloadManager.getInstance().isExistDB(info.getTrackid())) {
		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setCancelable(false);
		dialog.show();
		DownloadManager.getInstance().download(mContext, info,
			new SeekBar(mContext));
		DownloadManager.getInstance().setDownloadListener(
			new DownloadListener() {

			    @Override
			    public void onComplete() {
				dialog.dismiss();
				downloadComplete(info);
			    }

			    @Override
			    public void onError() {
				super.onError();
				UiCommon.INSTANCE.showTip(mContext,
					R.string.downloadfail);
				DownloadManager.errPrompt();
				dialog.dismiss();
				if (isFromWeb()) {
				    finish();
				} else {
				    reRecording();
				}
			    }

			    @Override
			    public void onProgress(final int progress) {
				super.onProgress(progress);
				// Progress updates are posted to the UI thread before the dialog text is changed.
				runOnUiThread(new Runnable() {

				    @Override
				    public void run() {
					dialog.setMessage(getString(
						R.string.import_in,
						String.valueOf(progress)));
				    }
				});
			    }
			});
	    } else {
		downloadComplete(info);
	    }
	} else {
	    mBgSoundText.setText(info.getTrack());
	    initInfo(info);
	}
    }

    /**
     * 初始化资源
     */
    private void initRes() {
	// Every entry except HOME routes the title-bar back button through affirmSaveDiy. HOME hides
	// the title bar, and RING prepends the "second step" text.
	if (mFrom != From.HOME) {
	    onBack(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    affirmSaveDiy();
		}

	    });
	}

	final FrameLayout layout = (FrameLayout) findViewById(R.id.title_layout);
	TextView titleTextOne = (TextView) findViewById(R.id.title_text_one);
	String title = "";
	if (mFrom == From.RING) {
	    title += mContext.getString(R.string.second_step);
	}
	if (mFrom == From.HOME) {
	    layout.setVisibility(View.GONE);
	} else if (mFrom == From.ACTIVITY) {
	    title += mContext.getString(R.string.record_ring_works);
	} else {
	    title += mContext.getString(R.string.record_sound);
	}
	titleTextOne.setText(title);

	mBgImageView = (RemoteImageView) findViewById(R.id.bg);
	mSelectPromptLayout = (LinearLayout) findViewById(R.id.select_prompt_layout);
	mSelectBgSoundLayout = (LinearLayout) findViewById(R.id.select_bg_sound_layout);
	mBgSoundText = (TextView) findViewById(R.id.bg_sound);
	mBgSoundEnterIcon = (ImageView) findViewById(R.id.bg_sound_enter_icon);

	mBgVolumeIcon = (ImageView) findViewById(R.id.bg_volume_icon);
	mPlayProgress = (SeekBarNoScroll) findViewById(R.id.record_play_progress);
	mProgressText = (TextView) findViewById(R.id.record_play_time);
	mDurationText = (TextView) findViewById(R.id.record_play_total_time);
	mMicrophoneLayout = (FrameLayout) findViewById(R.id.microphone_layout);
	mOperateLayout = (LinearLayout) findViewById(R.id.operate_layout);
	mAuditionLayout = (FrameLayout) findViewById(R.id.audition);
	mReRcordingLayout = (FrameLayout) findViewById(R.id.rerecording);
	mDoneLayout = (FrameLayout) findViewById(R.id.done);
	mOperateView = (ImageView) findViewById(R.id.operate);
	mMicrophoneView = (MicrophoneView) findViewById(R.id.microphone);
	mHelpPrompt = (ImageView) findViewById(R.id.help_prompt);
	mHelpIcon = (ImageView) findViewById(R.id.help_icon);
	// RING and web entries have a fixed background, so the picker prompt and arrow are hidden and
	// no click listener is set. Other entries show the entry's picture and allow choosing.
	if (mFrom == From.RING || isFromWeb()) {
	    mSelectPromptLayout.setVisibility(View.INVISIBLE);
	    mBgSoundText.setText(mInfo.getTrack());
	    mBgSoundEnterIcon.setVisibility(View.INVISIBLE);
	} else {
	    String url = mRingInfo.getPic_url();
	    if (!TextUtils.isEmpty(url)) {
		mBgImageView.setImageUrl(
			url,
			R.drawable.bg,
			300,
			ApplicationContext.getInstance()
				.getCacheManager());
	    }
	    mSelectPromptLayout.setVisibility(View.VISIBLE);
	    mBgSoundEnterIcon.setVisibility(View.VISIBLE);
	    mSelectBgSoundLayout
		    .setOnClickListener(mSelectBgSoundClickListener);
	}
	mBgVolumeIcon.setOnClickListener(mBgVolumeClickListener);
	mAuditionLayout.setOnClickListener(mOperateClickListener);
	mReRcordingLayout.setOnClickListener(mOperateClickListener);
	mDoneLayout.setOnClickListener(mOperateClickListener);
	mOperateView.setOnClickListener(mOperateClickListener);
	initProgress();

	SharedPreferences sharedPreferences = ((Activity) mContext)
		.getSharedPreferences("first", Context.MODE_PRIVATE);
	// A stored value of 0 means the screen has never been opened. The timestamp is written
	// straight after, so the help prompt shows by itself only on the first visit; the help icon
	// can show it again.
	boolean isFirstIn = sharedPreferences.getLong("first_open_diy", 0) == 0;
	if (isFirstIn) {
	    mHelpPrompt.setVisibility(View.VISIBLE);
	}
	mHelpPrompt.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		mHelpPrompt.setVisibility(View.GONE);
	    }
	});
	sharedPreferences.edit()
		.putLong("first_open_diy", System.currentTimeMillis()).commit();

	mHelpIcon.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		GoogleAnalyticsManager
			.dispatchWebPage(mContext
				.getString(R.string.ringset_diy_help));
		mHelpPrompt.setVisibility(View.VISIBLE);
	    }
	});
    }

    /**
     * 初始化音乐工具类
     */
    private void initWelnoZa() {
	// Registers this activity as the listener, so completions of decode, resample, mix and encode
	// come back to the on...Done methods below.
	mWelnoZa = new WelnoZa();
	mWelnoZa.setWelnoZaListener(this);
    }

    /**
     * 音频解码完成回调
     */
    @Override
    public void onDecodeDone(int errNo, String errMsg) {
	// startMixing also calls this directly with errNo 0 when the background is already a wav. On
	// success the decoded file is resampled to mSampleRate and mChannels into "<track>(1).wav" in
	// the decode folder, e.g. a track named "Rain" gives "Rain(1).wav". The previous path is kept
	// as the input.
	if (mixingIsCancel()) {
	    return;
	}
	if (errNo == 0) {

	    AudioParams params = new AudioParams();
	    params.setSampleRate(mSampleRate);
	    params.setChannels(mChannels);

	    String originalPath = mDecodePath;
	    mDecodePath = UiCommon.DEFAULT_DATA_MIXING_DECODE + "/"
		    + mInfo.getTrack() + "(1)" + ".wav";
	    mWelnoZa.audioResample(originalPath, mDecodePath, params);
	} else {
	    mixingFail("onDecodeDone", errNo);
	}
    }

    /**
     * 合成失败
     */
    private void mixingFail(String method, int errorCode) {
	((Activity) mContext).runOnUiThread(new Runnable() {

	    // Runs on the UI thread. It does nothing if the activity is finishing or the state has
	    // moved away from STOP or FINISHING, such as after a re-record. Otherwise it returns to
	    // START, hides the dialog and shows a tip.
	    @Override
	    public void run() {
		if (((Activity) mContext).isFinishing()) {
		    return;
		}
		if (getState() != State.STOP && getState() != State.FINISHING) {
		    return;
		}
		setState(State.START);
		showProgressDialog(false, 0);
		UiCommon.INSTANCE.showTip(mContext, R.string.mixing_fail);
	    }
	});
    }

    /**
     * 录音是否取消
     * 
     * @return
     */
    private boolean mixingIsCancel() {
	// The progress dialog marks a mix in progress. If it is not showing, because it was dismissed
	// or never shown, the chain is abandoned and reRecording is posted to the UI thread. Each mix
	// callback checks this first.
	if (!isProgressShow()) {
	    ((Activity) mContext).runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    reRecording();
		}
	    });
	    return true;
	}
	return false;
    }

    /**
     * 解码转重采样
     */
    @Override
    public void onAudioResampleDone(int errNo, String errMsg) {
	// Makes sure the wave folder exists, then mixes the resampled background with the single
	// recording into "<track>.wav". The offset array holds one zero, so the recording is placed at
	// the start of the background. The call passes 1.0 for the background and 5.0 for the
	// recording.
	if (mixingIsCancel()) {
	    return;
	}
	if (errNo == 0) {
	    int[] offset = new int[1];

	    mMixPath = UiCommon.DEFAULT_DATA_MIXING_WAVE;

	    File file = new File(mMixPath);
	    if (!file.exists()) {
		file.mkdirs();
	    }
	    mMixPath += "/" + mInfo.getTrack() + ".wav";
	    AudioParams params = new AudioParams();

	    // Ring type 4 is the placeholder ring built in initData. It mixes at 8000 Hz, sample
	    // format 8, mono; other rings use the class settings.
	    if (mInfo.getRingType() == 4) {
		params.setSampleRate((long) 8000);
		params.setSampleFmt(8);
		params.setChannels(1);
	    } else {
		params.setSampleRate(mSampleRate);
		params.setChannels(mChannels);
	    }

	    mWelnoZa.audioMix(mDecodePath, 1.0d,
		    new String[] { mRecordPath }, offset, 5.0d, mMixPath,
		    params);
	} else {
	    mixingFail("onAudioResampleDone", errNo);
	}
    }

    /**
     * 音频混音回调
     */
    @Override
    public void onAudioMixDone(int errNo, String errMsg) {
	// The mix becomes the play URL. STOP, reached from the stop tap, moves to REPLAY, plays the
	// mix and hides the dialog. FINISHING, reached from the done tap, goes on to encode. Any other
	// state takes no further step.
	if (mixingIsCancel()) {
	    return;
	}
	if (errNo == 0) {
	    mInfo.setPlayurl(mMixPath);
	    if (getState() == State.STOP) {
		setState(State.REPLAY);
		((Activity) mContext).runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			if (((Activity) mContext).isFinishing()) {
			    return;
			}
			play();
			showProgressDialog(false, 0);
		    }
		});

	    } else if (getState() == State.FINISHING) {
		((Activity) mContext).runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			if (((Activity) mContext).isFinishing()) {
			    return;
			}
			encode();
		    }
		});
	    }
	} else {
	    mixingFail("onAudioMixDone", errNo);
	}
    }

    protected void mixPlay() {
    }

    /**
     * Used by both the back key and the title back button. With nothing encoded, it returns to an
     * external web app if there is one and closes. Non-activity entries get a naming dialog: the
     * first listener deletes the encoded file and closes, and the second renames the saved ring to
     * the entered text. Activity entries save the name without asking.
     */
    private void affirmSaveDiy() {
	if (TextUtils.isEmpty(mCompletePath)) {
	    returnWebApp();
	    finish();
	} else {
	    if (mFrom != From.ACTIVITY) {
		AlertDialogUtil.affirmEditDialog(mContext,
			R.string.affirm_save_diy, mInfo.getTrack(), mInfo,
			new OnClickListener() {

			    @Override
			    public void onClick(View v) {
				FileUtil.deleteFile(mCompletePath);
				finish();
			    }
			}, new OnClickListener() {

			    @Override
			    public void onClick(View v) {
				EditText text = AlertDialogUtil.getCenterLayout()
					.getEditText();
				String name = text.getText().toString();
				mInfo.setTrack(name);
				RingManager.updateRingName(mContext, mInfo);
				((Activity) mContext).finish();
			    }
			});
	    } else {
		RingManager.updateRingName(mContext, mInfo);
		((Activity) mContext).finish();
	    }
	}
    }

    /**
     * 合成结束
     */
    @Override
    public void onEncodeDone(int errNo, String errMsg) {
	// For an activity entry with the placeholder ring, the first pass writes a wav and ends here
	// in complete. complete then starts encodeMp3, whose ".mp3" result returns here and leads to
	// the upload prompt. On failure the state drops back to STOP and a tip is shown on the UI
	// thread.
	if (errNo == 0) {
	    if (mFrom == From.ACTIVITY
		    && mCompletePath.substring(mCompletePath.length() - 4,
			    mCompletePath.length()).equals(".mp3")) {
		activityUploadPrompt();
	    } else {
		complete();
	    }
	} else {
	    ((Activity) mContext).runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    if (((Activity) mContext).isFinishing()) {
			return;
		    }

		    setState(State.STOP);
		    showProgressDialog(false, 0);
		    UiCommon.INSTANCE.showTip(mContext, R.string.encode_fail);
		}
	    });
	}
    }

    /**
     * 上传活动作品提示
     */
    private void activityUploadPrompt() {
	((Activity) mContext).runOnUiThread(new Runnable() {

	    // On confirmation, the entry ring's track id becomes the activity id and the encoded file
	    // is uploaded with the play URL. After a successful upload the local recording entry, the
	    // mixed file and the encoded file are removed and the screen closes.
	    @Override
	    public void run() {
		AlertDialogUtil.affirmDialog(mContext, R.string.affirm_upload,
			new OnClickListener() {

			    @Override
			    public void onClick(View v) {
				mInfo.setActivityId(mRingInfo.getTrackid());
				FileUtil.uploadFileThread(mContext, mInfo,
					mInfo.getPlayurl(), mCompletePath);
				FileUtil.setUploadListener(new UploadListener() {

				    @Override
				    public void onComplete(boolean isComplete) {
					if (isComplete) {
					    RingManager.delRecording(mContext,
						    mInfo);
					    FileUtil.deleteFile(mInfo
						    .getPlayurl());
					    FileUtil.deleteFile(mCompletePath);
					    finish();
					}
				    }
				});
			    }
			});
	    }
	});
    }

    private void uploadFileForShareThread() {
	FileUtil.uploadFileForShareThread(mContext, mInfo.getPlayurl());
    }

    /**
     * 合成铃声结束
     */
    private void complete() {
	// Keeps the per-source DIY counter in step with the chosen name. If the name is longer than
	// the formatted counter, its last characters of that length are checked. When they are all
	// digits, the counter advances by one if they equal the formatted counter; otherwise it takes
	// their value.
	setState(State.FINISH);
	String sourceId = mInfo.getTrackid();
	int number = RingManager.getDiyNumber(mContext, sourceId);
	String str_d = String.format(getString(R.string.str_d), number);
	String result = mName;
	if (result.length() > str_d.length()) {
	    String result_d = result.substring(result.length() - str_d.length());
	    boolean isAllDigit = true;
	    int length = result_d.length();
	    for (int i = 0; i < length; i++) {
		char digitOrNot = result_d.charAt(i);
		if (!Character.isDigit(digitOrNot)) {
		    isAllDigit = false;
		}
	    }

	    // 最后几个字符都为数字
	    if (isAllDigit) {
		if (str_d.equals(result_d)) {
		    RingManager.setDiyNumber(mContext, sourceId, number + 1);
		} else {
		    RingManager.setDiyNumber(mContext, sourceId,
			    Integer.valueOf(result_d));
		}
	    }
	}

	if (mFrom == From.ACTIVITY) {
	    mInfo.setActivityId(mRingInfo.getTrackid());
	    mInfo.setActName(mRingInfo.getActName());
	}
	// The original track id is kept as the source id. reRecording moves it back into the track id.
	mInfo.setSourceid(sourceId);
	mInfo.setTrack(mName);
	mInfo.setPlayurl(mCompletePath);
	mInfo.setDefined(true);
	setRecordTime(mInfo);
	RingManager.addRecording(mContext, mInfo);
	((Activity) mContext).runOnUiThread(new Runnable() {

	    @Override
	    public void run() {
		if (((Activity) mContext).isFinishing()) {
		    return;
		}
		// Activity and INTERNAL_WEB entries wait one second on a new thread before encoding the
		// mp3 or uploading for sharing. Other entries open the set-ring dialog.
		if (mFrom == From.ACTIVITY) {
		    new Thread() {

			@Override
			public void run() {
			    try {
				sleep(1000);
				encodeMp3();
			    } catch (InterruptedException e) {
				e.printStackTrace();
			    }
			}
		    }.start();
		} else if (mFrom == From.INTERNAL_WEB) {
		    new Thread() {

			@Override
			public void run() {
			    try {
				sleep(1000);
				uploadFileForShareThread();
			    } catch (InterruptedException e) {
				e.printStackTrace();
			    }
			}
		    }.start();
		} else {
		    AlertDialogUtil.setRingDialog(mContext, mInfo);
		}
	    }
	});
    }

    /**
     * 设置混录点
     * 
     * @param info
     */
    private void setRecordTime(RingInfo info) {
	// Stores the mixed span as "0,<end seconds>", e.g. "0,12" for a 12-second recording.
	StringBuffer recordTime = new StringBuffer().append(0).append(",")
		.append(mRecordEndTime);
	info.setRecordTime(recordTime.toString());
    }

    /**
     * 编码压缩处理
     */
    private void encodeMp3() {
	((Activity) mContext).runOnUiThread(new Runnable() {

	    // May run on the worker thread started by complete, so the dialog is hidden through the UI
	    // thread. The mix is then encoded to "<mName>.mp3" with 128000 passed as the last
	    // argument.
	    @Override
	    public void run() {
		PersonalityRecordingActivity.this.showProgressDialog(false, 0);
	    }
	});
	mCompletePath = UiCommon.DEFAULT_DATA_MIXING + "/" + mName + ".mp3";
	mWelnoZa.encode(mMixPath, mCompletePath, false, 0, false, 0, 128000);
	encodeRingProgress();
    }

    /**
     * 合成铃声进度条
     */
    private void encodeRingProgress() {
	((Activity) mContext).runOnUiThread(new Runnable() {

	    // Shows the encode progress dialog bound to mWelnoZa and the output path, unless the
	    // activity is finishing.
	    @Override
	    public void run() {
		if (((Activity) mContext).isFinishing()) {
		    return;
		}
		((Activity) mContext).runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			AlertDialogUtil.encodeRingProgressDialog(mContext,
				mWelnoZa, mCompletePath);
		    }
		});
	    }
	});
    }

    /**
     * Type-4 rings are encoded to "<mName>.wav" with 64000 as the last argument; all others go
     * straight to mp3.
     */
    public void encode() {
	if (mInfo.getRingType() == 4) {
	    showProgressDialog(false, 0);
	    mCompletePath = UiCommon.DEFAULT_DATA_MIXING + "/" + mName + ".wav";
	    mWelnoZa.encode(mMixPath, mCompletePath, false, 0, false, 0,
		    64000);
	    encodeRingProgress();
	} else {
	    encodeMp3();
	}
    }

    /**
     * 点击保存完成事件
     */
    private void finishClickEvent() {
	// Because && binds tighter than ||, the second branch means REPLAY, STOP, or START with no
	// background. START with a background mixes first, and the FINISHING state makes
	// onAudioMixDone encode. FINISH repeats the post-save action.
	if (getState() == State.START
		&& !mInfo.getTrackid().equals(NO_BG_SOUND_ID)) {
	    setState(State.FINISHING);
	    startMixing();
	} else if (getState() == State.REPLAY || getState() == State.STOP
		|| getState() == State.START
		&& mInfo.getTrackid().equals(NO_BG_SOUND_ID)) {
	    setState(State.FINISHING);
	    encode();
	} else if (getState() == State.FINISH && !((Activity) mContext).isFinishing()) {
	    if (mFrom == From.ACTIVITY) {
		activityUploadPrompt();
	    } else if (mFrom == From.INTERNAL_WEB) {
		uploadFileForShareThread();
	    }else{
		AlertDialogUtil.setRingDialog(mContext, mInfo);
	    }
	}
    }

    /**
     * 开始混音
     */
    private void startMixing() {
	// Runs only while no mix exists. These click paths run on the UI thread, so runOnUiThread
	// shows the dialog at once. That lets the direct onDecodeDone call find it showing and not
	// treat the mix as cancelled. Non-wav backgrounds are decoded into "<track>.wav", passing 0
	// and -1.
	if (TextUtils.isEmpty(mMixPath)) {
	    runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    showProgressDialog(true, R.string.is_start_mixing);
		}
	    });

	    if (mInfo.getPlayurl() != null
		    && mInfo.getPlayurl().contains(".wav")) {
		mDecodePath = mInfo.getPlayurl();
		onDecodeDone(0, "");
	    } else {
		mDecodePath = UiCommon.DEFAULT_DATA_MIXING_DECODE;
		File file = new File(mDecodePath);
		if (!file.exists()) {
		    file.mkdirs();
		}
		mDecodePath += "/" + mInfo.getTrack() + ".wav";
		mWelnoZa.decode(mInfo.getPlayurl(), mDecodePath, 0, -1);
	    }
	}
    }

    /**
     * 开始录音
     */
    private void initRecord() {
	// Every take goes to the same record.wav in the record folder, created if missing, so a new
	// take writes over the old one.
	String filePath = UiCommon.DEFAULT_DATA_MIXING_RECORD;
	File file = new File(filePath);
	if (!file.exists()) {
	    file.mkdirs();
	}
	filePath += "/record.wav";
	file = new File(filePath);
	if (!file.exists()) {
	    try {
		file.createNewFile();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	initRecordUtil(filePath);
	mRecordPath = filePath;
    }

    public void stopRecord() {
	// The recorder is released unless it reports ERROR.
	if (recorderUtil != null
		&& recorderUtil.getState() != AudioRecorderUtil.State.ERROR) {
	    recorderUtil.release();
	}
    }

    private void initRecordUtil(String filePath) {
	// Records at 22050 Hz, mono, 16, matching the mix settings, and feeds MicrophoneView while
	// recording.
	recorderUtil = AudioRecorderUtil.getInstanse(false, 22050l, 1, 16);
	recorderUtil.setProgress(mMicrophoneView);
	recorderUtil.setOutputFile(filePath);
	recorderUtil.prepare();
	recorderUtil.start();
    }

    public void setState(int state) {
	this.mState = state;

	// The background picker is disabled and greyed in every state except PREPARE.
	mSelectBgSoundLayout.setEnabled(false);
	mSelectBgSoundLayout.setBackgroundResource(R.drawable.record_bgmusic_btn_bg_cl);

	switch (mState) {
	case State.PREPARE:
	    mSelectBgSoundLayout.setEnabled(true);
	    mSelectBgSoundLayout
		    .setBackgroundResource(R.drawable.record_bgmusic_btn_bg);
	    break;
	}
	buttonState();
    }

    /**
     * 控制按键状态
     */
    private void buttonState() {
	// REPLAY, FINISHING and FINISH leave the views as they were, which is the STOP layout.
	switch (mState) {
	case State.PREPARE:
	    mOperateView.setBackgroundResource(R.drawable.diy_record_bg);
	    mMicrophoneLayout.setVisibility(View.VISIBLE);
	    mOperateLayout.setVisibility(View.GONE);
	    break;
	case State.START:
	    mOperateView.setBackgroundResource(R.drawable.diy_stop_bg);
	    mMicrophoneLayout.setVisibility(View.VISIBLE);
	    mOperateLayout.setVisibility(View.GONE);
	    break;
	case State.STOP:
	    mMicrophoneLayout.setVisibility(View.INVISIBLE);
	    mOperateLayout.setVisibility(View.VISIBLE);
	    break;
	}
    }

    public void reRecording() {
	// Resets to PREPARE, stops playback, the recorder and the countdown, and undoes complete's
	// swap of source id and track id. It then restores the original play URL, clears the upload
	// and defined flags, and forgets all paths so the next stop mixes again. clearFile only clears
	// the fields; the files stay on disk.
	setState(State.PREPARE);
	stop();
	stopRecord();
	mRecordCountDownTimer.cancel();
	initProgress();
	String sourceId;
	if (!TextUtils.isEmpty(sourceId = mInfo.getSourceid())) {
	    mInfo.setTrackid(sourceId);
	    mInfo.setSourceid(null);
	}
	mInfo.setPlayurl(mPlayUrl);
	mInfo.setUploadState(0);
	mInfo.setDefined(false);
	clearFile();
	mRecordEndTime = 0;
    }

    private void clearFile() {
	mDecodePath = null;
	mMixPath = null;
	mCompletePath = null;
	mRecordPath = null;
    }

    private void initProgress() {
	mPlayProgress.setProgress(0);
	// The total shows the downloaded background's duration, prefixed with "-".
	mProgressText.setText(getString(R.string.progress_time_second,
		DateUtil.formatSecond(0)));
	String path = DownloadManager.getInstance().getDownloadPath(mInfo);
	mDurationText
		.setText("-"
			+ getString(R.string.progress_time_second, DateUtil
				.formatSecond(PlayRingManager.getDuration(
					mContext, path))));
    }

    public void setProgress(int progress, int duration) {
	// Converts seconds to a percentage, e.g. 3 of 40 gives 7 (7.5 truncated). The texts take
	// milliseconds, so the elapsed and remaining seconds are multiplied by 1000.
	mPlayProgress.setProgress((int) ((float) progress / duration * 100));
	mProgressText.setText(getString(R.string.progress_time_second,
		DateUtil.formatSecond(progress * 1000)));
	mDurationText
		.setText("-"
			+ getString(
				R.string.progress_time_second,
				DateUtil.formatSecond((duration - progress) * 1000)));
    }

    public void showProgressDialog(boolean isShow, int strId) {
	// Showing creates a new dialog only when none is up. Hiding dismisses it and clears the field,
	// which mixingIsCancel reads as a cancelled mix.
	if (isShow) {
	    if (mProgressDialog == null || !mProgressDialog.isShowing()) {
		mProgressDialog = new ProgressDialog(((Activity) mContext));
		mProgressDialog.setMessage(mContext.getString(strId));
		mProgressDialog.show();
	    }
	} else {
	    if (mProgressDialog != null && mProgressDialog.isShowing()) {
		mProgressDialog.dismiss();
	    }
	    mProgressDialog = null;
	}
    }

    public boolean isProgressShow() {
	if (mProgressDialog != null && mProgressDialog.isShowing()) {
	    return true;
	}
	return false;
    }

    private void stopRecording() {
	// Used by onDestroy so the recorder and countdown stop together.
	stopRecord();
	mRecordCountDownTimer.cancel();
    }

    public int getState() {
	return mState;
    }

    public int getFrom() {
	return mFrom;
    }

    private void stop() {
	PlayRingManager.stop();
    }

    @Override
    protected void onDestroy() {
	// Pauses shared playback and stops recording when the screen goes away.
	super.onDestroy();
	PlayRingManager.pause();
	stopRecording();
    }

    /**
     * 初始化名字,名字和铃声路径
     * 
     * @return
     */
    private String initName() {
	// The builder is cleared on every loop pass, so the result is prefix plus counter. The prefix
	// is the track name, except for INTERNAL_WEB with the no-background track, which keeps "DIY-".
	// Example: track "Rain", counter 1, type neither 2 nor 3: "Rain" is tried, and if Rain.wav
	// already exists in the mixing folder, "Rain" plus the formatted 2 is tried next. Types 2 and
	// 3 always add the number and check .mp3 files. If all 999 candidates are taken, the last one
	// is kept.
	StringBuilder name = null;
	name = new StringBuilder();
	String prefix = null;
	if (mFrom == From.ACTIVITY) {
	    prefix = "";
	} else {
	    prefix = "DIY-";
	}
	name.append(prefix);
	if (mFrom != From.INTERNAL_WEB
	|| !mContext.getString(R.string.no_background_sound).equals(
		mInfo.getTrack())) {
	    prefix = mInfo.getTrack();
	}
	if (mInfo.getRingType() == 2
		|| mInfo.getRingType() == 3) {
	    for (int i = 1; i < 1000; i++) {
		name.delete(0, name.length()).append(prefix)
			.append(String.format(getString(R.string.str_d), i));
		if (!RingManager.fileExists(UiCommon.DEFAULT_DATA_MIXING + "/"
			+ name.toString() + ".mp3")) {
		    break;
		}
	    }
	} else {

	    String sourceId = mInfo.getTrackid();
	    int number = 1;
	    if (!NO_BG_SOUND_ID.equals(sourceId)) {
		number = RingManager.getDiyNumber(mContext, sourceId);
	    }
	    for (int i = number; i < 1000; i++) {
		setNumberedName(name, prefix, i);
		if (!RingManager.fileExists(UiCommon.DEFAULT_DATA_MIXING + "/"
			+ name.toString() + ".wav")) {
		    if (!NO_BG_SOUND_ID.equals(sourceId)) {
			RingManager.setDiyNumber(mContext, sourceId, i);
		    }
		    break;
		}
	    }
	}
	return name.toString();
    }
    private void setNumberedName(StringBuilder name, String prefix, int i){
	// Number 1 gets no suffix, so the first take keeps the bare prefix.
	String suffix = i == 1 ? ""
		: String.format(getString(R.string.str_d), i);
	name.delete(0, name.length()).append(prefix).append(suffix);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only successful results count. Request code 4371 returns the picked background to download;
	// 4099 and 4097 reset to a new take.
	if (resultCode == RESULT_OK) {
	    if (requestCode == 4371) {
		if (data != null) {
		    RingInfo info = (RingInfo) data.getSerializableExtra("info");
		    downloadRing(info);
		}
	    } else if (requestCode == 4099
		    || requestCode == 4097) {
		reRecording();
	    }
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key always goes through affirmSaveDiy and is consumed.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    affirmSaveDiy();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回到web应用
     */
    private void returnWebApp() {
	// Only EXTERNAL_WEB entries switch back to the app whose package was captured in onCreate.
	if (mFrom == From.EXTERNAL_WEB) {
	    AppManager.returnWebApp(mContext, mWebAppPackageName);
	}
    }
}
