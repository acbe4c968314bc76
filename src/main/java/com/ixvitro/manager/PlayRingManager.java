/*
 * Plays one ring track at a time through a single shared PlayerEngine, with all state held in
 * static fields. A call to play(Context, Track, boolean) stops the current sound unless a resume
 * was asked for, then records the context and track and shows a buffering dialog when a server
 * lookup is needed. It then starts a PlayTask, which finds a playable address in the background: a
 * local file, a downloaded copy, a cached remote URL that has not expired, or a fresh URL from
 * RingApiManager. onPostExecute installs the engine listener once; that listener drives PlayState,
 * the circle view, the PlayListener and analytics, and then a one-track playlist is opened and
 * played. setPlayListener and setCircleView should be called before play, and play(Track) reuses
 * the context from an earlier play call.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineListener;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.activity.CrbtBoxListActivity;
import com.ixvitro.activity.LocalRingListActivity;
import com.ixvitro.activity.PersonalityRecordingActivity;
import com.ixvitro.activity.SelectBgSoundActivity;
import com.ixvitro.bean.ContactInfo;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.UiCommon;
import com.ixvitro.view.DrawCircleView;

import java.util.List;

public class PlayRingManager {
    /**
     * Values assigned to PlayState by the engine listener: START 0, PLAY 1, PAUSE 2 and STOP 3.
     * stop() treats PLAY and PAUSE as active.
     */
    public static final class State {
        public static final int START = 0;
        public static final int PLAY = START + 1;
        public static final int PAUSE = PLAY + 1;
        public static final int STOP = PAUSE + 1;
    }

    /**
     * Arc view that shows progress as a percentage from 0 to 100. It is set by play(Context,
     * Track, DrawCircleView) or setCircleView, and set to null after a stream error.
     */
    static DrawCircleView mCircleView;

    /**
     * Context of the latest play call. PlayTask and the listener use it for the URL lookup,
     * dialogs, tips and analytics, and several places cast it to Activity.
     */
    static Context mContext;

    static PlayListener mListener;

    /**
     * Written only by the engine listener callbacks. Its starting value 0 equals State.START.
     */
    public static int PlayState = 0;

    /**
     * Track currently loaded. It is set by play(Context, Track, boolean) and reset to null in
     * onTrackStop, after which getPlayId and getPlayUri return null.
     */
    static Track mTrack;

    /**
     * Obtained once from ApplicationContext when the class loads, and shared by every static
     * method here.
     */
    private static PlayerEngine mPlayerEngine = ApplicationContext.getInstance().getPlayerEngineManager();

    /**
     * When true, play skips stop() and onPostExecute skips opening a new playlist, so the engine
     * resumes the playlist it already holds. onPostExecute resets it to false once it has been
     * used.
     */
    private static boolean mIsContinue = false;
    /**
     * Reset to false each time the buffering dialog is requested, and set to true when the user
     * cancels that dialog.
     */
    public static boolean isProgressCancel = false;

    /**
     * Returns true when a showing dialog was dismissed or there was no dialog at all. It returns
     * false when the activity is finishing, or when a dialog exists but is not showing; in that
     * case the dialog is also kept. onTrackBuffering stops playback on false.
     */
    public static boolean dismissPlayProgress(Context context) {
        boolean flag = false;
        if (!((Activity) context).isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Opens a temporary MediaPlayer only to read the length in milliseconds, then releases it. It
     * returns 0 for an empty path or when MediaPlayer.create gives null.
     */
    public static long getDuration(Context context, String pathString) {
        if (!TextUtils.isEmpty(pathString)) {
            Uri uri = Uri.parse(pathString);
            MediaPlayer mp = MediaPlayer.create(context, uri);
            if (mp != null) {
                int duration = mp.getDuration();
                mp.release();
                return duration;
            }
        }
        return 0;
    }

    public static String getPlayId() {
        if (mTrack != null) {
            return mTrack.getTrackid();
        }
        return null;
    }

    public static Track getPlayTrack() {
        return mTrack;
    }

    public static String getPlayUri() {
        if (mTrack != null) {
            return mTrack.getPlayurl();
        }
        return null;
    }

    /**
     * Integer seconds, rounded down: an engine duration of 29500 ms gives 29.
     */
    public static int getPlayingDuration() {
        return mPlayerEngine.getDuration() / 1000;
    }

    public static int getPlayingSecond() {
        return mPlayerEngine.getCurrentPosition() / 1000;
    }

    public static boolean isGetUrl(String url, String id, int columnType) {
        if (TextUtils.isEmpty(url) || url.contains("http://")) {
            if (!TextUtils.isEmpty(id)) {
                if (!DownloadManager.getInstance().isExistDB(id)) {
                    if (columnType != 2 || FileUtil.isExists(url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPlaying() {
        return mPlayerEngine.isPlaying();
    }

    /**
     * Pauses only an engine that is playing or prepared, so calling it when idle does nothing.
     */
    public static void pause() {
        if (mPlayerEngine.isPlaying() || mPlayerEngine.isPrepared()) {
            mPlayerEngine.pause();
        }
    }

    public static void play() {
        mPlayerEngine.play();
    }

    public static void play(Context context, Track mTrack) {
        play(context, mTrack, true);
    }

    public static void play(Context context, Track mTrack, DrawCircleView mCircleView) {
        PlayRingManager.mCircleView = mCircleView;
        play(context, mTrack);
    }

    /**
     * Main entry: each call starts a new PlayTask, so the URL is always resolved again before the
     * engine plays.
     */
    public static void play(Context context, Track mTrack, boolean isCache) {
        // When resuming, the engine is left running so onPostExecute can keep its current
        // playlist.
        if (!mIsContinue) {
            stop();
        }

        PlayRingManager.mContext = context;
        PlayRingManager.mTrack = mTrack;
        // Non-RingInfo tracks count as column 0 for the lookup check.
        int colunmType = 0;
        if (mTrack instanceof RingInfo) {
            colunmType = ((RingInfo) mTrack).getColumnType();
        }
        // The dialog appears only when PlayTask will make a server call; local or downloaded
        // tracks start without it.
        if (isGetUrl(mTrack.getPlayurl(), mTrack.getTrackid(), colunmType)) {
            showPlayProgress(PlayRingManager.mContext);
        }
        PlayTask mPlayTask = new PlayTask(isCache);
        mPlayTask.execute(mTrack);
    }

    /**
     * Replays the remembered track, keeping the remembered circle view when there is one. It does
     * nothing when no track is remembered, for example after onTrackStop has cleared it.
     */
    public static void play(Context context, boolean isContinue) {
        mIsContinue = isContinue;
        if (mTrack != null && mCircleView != null) {
            play(context, mTrack, mCircleView);
        } else if (mTrack != null) {
            play(context, mTrack);
        }
    }

    public static void play(Track track) {

        Playlist upList = mPlayerEngine.getPlaylist();
        // If the engine's playlist already starts with this track id, it simply resumes; otherwise
        // the track is played from scratch. track.getTrackid() must not be null.
        if (upList != null && !upList.isEmpty() && track.getTrackid().equals(upList.getTrack(0).getTrack().getTrackid())) {
            play();
        } else {
            // A URL ending in .tmpmusic is dropped, which makes isGetUrl see an empty url so
            // PlayTask resolves the track again instead of reopening that file.
            if (track.getPlayurl() != null && track.getPlayurl().endsWith(".tmpmusic")) {
                track.setPlayurl(null);
            }
            play(mContext, track);
        }
    }

    /**
     * One buffering dialog shared by all screens; showPlayProgress replaces it when its owner
     * activity differs from the caller.
     */
    static ProgressDialog progressDialog;

    /**
     * Hides the contact-ringtone indicator, then plays or toggles the online ring with its track
     * id.
     */
    public static void playRingtone(final Context context, RingInfo ringInfo, View imgPlayRingtone, View imgPlayRing) {
        imgPlayRingtone.setVisibility(View.GONE);
        if (ringInfo != null) {
            playRingtone(context, ringInfo.getTrackid(), ringInfo.getPlayurl(), imgPlayRing);
        }
    }

    public static void playRingtone(final Context context, ContactInfo contactInfo, View imgPlayRingtone, View imgplayRing) {
        imgplayRing.setVisibility(View.GONE);
        try {
            Uri uri = null;
            // Contact id 0 selects the system default ringtone; any other id uses that contact's
            // own ringtone URI.
            if (contactInfo.get_id() == 0) {
                uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            } else {
                uri = ContactsManager.getContactRingUri(context, contactInfo.getContactId());
            }
            // The URI is played only when searchRingDate maps it to a path that exists as a file.
            // The content URI string, not the path, is what gets played. Any exception is printed
            // and ignored.
            String mUri = RingManager.searchRingDate(context, uri);
            if (!TextUtils.isEmpty(mUri)) {
                if (FileUtil.isExists(mUri)) {
                    playRingtone(context, null, uri.toString(), imgPlayRingtone);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts as a toggle. A URL different from the current play URI builds a new RingInfo (track id
     * "-1" with ring type 2 when no id is given, else the id with type 4, and ring source 5) and
     * starts it. The same URL pauses when playing and resumes otherwise. The indicator is shown
     * whenever the url is not null.
     */
    private static void playRingtone(Context context, String trackId, String url, View imgPlayRingtone) {
        if (url != null) {
            if (!url.toString().equalsIgnoreCase(getPlayUri())) {
                RingInfo ringInfo = new RingInfo();
                ringInfo.setPlayurl(url.toString());
                if (TextUtils.isEmpty(trackId)) {
                    ringInfo.setTrackid("-1");
                    ringInfo.setRingType(2);
                } else {
                    ringInfo.setTrackid(trackId);
                    ringInfo.setRingType(4);
                }
                ringInfo.setRingsource(5);
                play(context, ringInfo);
            } else {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
            imgPlayRingtone.setVisibility(View.VISIBLE);
        } else {
            imgPlayRingtone.setVisibility(View.GONE);
        }
    }

    /**
     * The value goes straight to the engine, so it uses the engine's position unit.
     */
    public static void seekTo(int progress) {
        mPlayerEngine.seekTo(progress);
    }

    public static void setCircleView(DrawCircleView mCircleView) {
        PlayRingManager.mCircleView = mCircleView;
    }

    public static void setPlayListener(PlayListener listener) {
        mListener = listener;
    }

    public static void setVolume(int volume) {
        mPlayerEngine.SetVolume(volume);
    }

    /**
     * The dialog is built on the UI thread through runOnUiThread. An existing dialog is reused
     * only for the same owner activity. Cancelling it stops playback and sets isProgressCancel.
     */
    public static void showPlayProgress(final Context context) {
        isProgressCancel = false;
        if (!((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog == null || context != progressDialog.getOwnerActivity()) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setOwnerActivity((Activity) context);
                        progressDialog.setMessage(context.getString(R.string.ring_is_buffering));
                        progressDialog.setOnCancelListener(new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isProgressCancel = true;
                                stop();
                            }
                        });
                    }
                    progressDialog.show();
                }
            });
        }
    }

    public static void stop() {
        // Reset and stop run only when the engine reports playing or prepared, or PlayState says
        // PLAY or PAUSE; otherwise the call does nothing.
        if (mPlayerEngine.isPlaying() || mPlayerEngine.isPrepared() || PlayState == State.PLAY || PlayState == State.PAUSE) {
            mPlayerEngine.Reset();
            mPlayerEngine.stop();
        }
    }

    /**
     * onStart runs in onPostExecute before the engine is started, onProgress on each engine
     * progress tick, and onComplete on every track stop.
     */
    public static abstract class PlayListener {

        public abstract void onComplete();

        public void onProgress(int currentProgress) {

        }

        public abstract void onStart();

    }

    /**
     * Resolves the track's play URL off the UI thread. When isCache is false, a fetched remote URL
     * is always played here instead of being handed to PlayManager.
     */
    static class PlayTask extends AsyncTask<Track, Void, Track> {
        RingInfo mRingInfo = null;
        boolean isCache = true;

        public PlayTask(boolean isCache) {
            this.isCache = isCache;
        }

        @Override
        public Track doInBackground(Track... params) {
            Track mTrack = params[0];
            String mUrl = mTrack.getPlayurl();
            // Lookup parameters by column type: column 0 uses source 1 and user type "1", column 6
            // uses 3 and "1", and any other column uses 2 and "3". Non-RingInfo tracks keep 1 and
            // "1".
            int ringsource = 1;
            String usertype = "1";
            if (mTrack instanceof RingInfo) {
                mRingInfo = (RingInfo) mTrack;
                if (mRingInfo.getColumnType() == 0) {
                    usertype = "1";
                    ringsource = 1;
                } else if (mRingInfo.getColumnType() == 6) {
                    ringsource = 3;// 个人录音
                    usertype = "1";
                } else {
                    ringsource = 2;// crbt
                    usertype = "3";
                }
            }
            // Resolution order: an existing local file first, then a downloaded copy, and only
            // then the remote path.
            if (FileUtil.isExists(mUrl)) {
                mTrack.setPlayurl(mUrl);
            } else if (DownloadManager.getInstance().isExistDB(mTrack.getTrackid())) {
                mTrack.setPlayurl(DownloadManager.getInstance().getDownloadPath(mTrack));
            } else {
                /** 时效性判断 */

                boolean isValid = false;
                if (!TextUtils.isEmpty(mUrl) && mUrl.contains("http://") && mRingInfo != null) {
                    // urlTime is the fetch time in ms and urlEndTime is the server endtime in
                    // seconds times 1000, both recorded below. A URL fetched at time T with
                    // endtime 600 stays valid until T + 600000 ms, so no new lookup is made before
                    // then.
                    long endTime = mRingInfo.getUrlTime() + mRingInfo.getUrlEndTime();
                    if (endTime > System.currentTimeMillis()) {
                        isValid = true;
                    }
                }
                // When no lookup is needed, or the cached URL is still valid, the track URL is
                // left unchanged.
                if (isGetUrl(mUrl, mTrack.getTrackid(), mRingInfo != null ? mRingInfo.getColumnType() : 0)) {
                    if (!isValid) {
                        String playUrl = null;
                        RingUrl mRingUrl = RingApiManager.getInstance(mContext).getFileUrlList(mTrack.getTrackid(), ringsource, usertype);
                        if (mRingUrl != null) {
                            // Code 1 presets "", which onPostExecute reports as unsupported unless
                            // the list below supplies a URL.
                            if (mRingUrl.getCode() == 1) {
                                playUrl = "";
                            }
                            List<RingUrlInfo> mList = mRingUrl.getList();
                            if (mList != null) {
                                // Only the first entry of type 1 or 2 is used. Its expiry is
                                // stored even when its URL is empty.
                                for (RingUrlInfo mRingUrlInfo : mList) {
                                    int isrt = mRingUrlInfo.getType();
                                    if (isrt == 1 || isrt == 2) {
                                        String urlString = mRingUrlInfo.getUrl();
                                        if (!TextUtils.isEmpty(urlString)) {
                                            playUrl = urlString;
                                        }
                                        if (mRingInfo != null) {
                                            mRingInfo.setUrlTime(System.currentTimeMillis());
                                            mRingInfo.setUrlEndTime(mRingUrlInfo.getEndtime() * 1000L);
                                        }
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(playUrl)) {
                                    mTrack.setPlayurl(playUrl);
                                    // When a remote URL is found, playback is handed to
                                    // PlayManager and null is returned, so onPostExecute does
                                    // nothing; PlayManager plays it again here uncached. The box
                                    // list, the background sound picker and personal recordings
                                    // (column type 6) play at once.
                                    if (!(mContext instanceof CrbtBoxListActivity)
                                            && !(mContext instanceof SelectBgSoundActivity)) {
                                        if ((mRingInfo == null || mRingInfo.getColumnType() != 6) && isCache) {
                                            PlayManager.getPlayInstance().play(mContext, mTrack);
                                            return null;
                                        }
                                    }
                                    return mTrack;
                                }
                            }
                        }
                        // With no URL found, playUrl stays null (play-fail tip) or "" (unsupported
                        // tip), and onPostExecute acts on it.
                        mTrack.setPlayurl(playUrl);
                    }
                }
            }
            return mTrack;
        }

        @Override
        protected void onPostExecute(final Track track) {
            // A null result means PlayManager already took over the track.
            if (track != null) {
                if (mListener != null) {
                    mListener.onStart();
                }
                // The listener is installed only once on the shared engine, so later tasks reuse
                // it. Its callbacks read the mRingInfo of the task that installed it, and its
                // fields keep their values from one track to the next.
                if (mPlayerEngine.getListener() == null) {
                    mPlayerEngine.setListener(new PlayerEngineListener() {
                        // Makes the "complete" analytics event fire on the first progress tick
                        // after each stop.
                        boolean playflag = true;
                        int duration;
                        private int errorCount;

                        @Override
                        public void onTrackBuffering(int buffer) {
                            // If the dialog cannot be dismissed, for example because the activity
                            // is finishing, playback is stopped.
                            if (!dismissPlayProgress(mContext)) {
                                stop();
                            }
                        }

                        @Override
                        public void onTrackChanged(PlaylistEntry pe, boolean bPlay) {
                            if (mCircleView != null) {
                                mCircleView.setArcAngle(0);
                            }
                        }

                        @Override
                        public void onTrackPause() {
                            PlayState = State.PAUSE;
                            int mRingType = 0;
                            if (RingManager.isOnlineRing(mContext, mRingInfo)) {
                                mRingType = RingManager.getRingType(mContext);
                            } else if (mContext instanceof LocalRingListActivity) {
                                mRingType = LocalRingListActivity.getType();
                            }
                            if (mCircleView != null) {
                                mCircleView.postInvalidate();
                            }
                            GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_play,
                                    R.string.action_pause, mRingType);
                        }

                        @Override
                        public void onTrackProgress(int progress) {
                            PlayState = State.PLAY;
                            dismissPlayProgress(mContext);
                            if (mListener != null) {
                                mListener.onProgress(progress);
                            }
                            // Duration in seconds: the ring's len in ms divided by 1000 when len
                            // is above 0 and the URL is not a local file, otherwise the engine
                            // duration. With len 30000, progress 15 gives mProg 50.
                            int mDuration = mTrack instanceof RingInfo ? ((RingInfo) mTrack).getLen() : 0;
                            if (mDuration > 0) {
                                if (mTrack != null && !FileUtil.isExists(mTrack.getPlayurl())) {
                                    duration = mDuration / 1000;
                                } else {
                                    duration = getPlayingDuration();
                                }
                            } else {
                                duration = getPlayingDuration();
                            }
                            int mProg = (int) ((progress / (float) duration) * 100);
                            if (playflag) {
                                playflag = false;
                                int mRingType = 0;
                                if (RingManager.isOnlineRing(mContext, mRingInfo)) {
                                    mRingType = RingManager.getRingType(mContext);
                                } else if (mContext instanceof LocalRingListActivity) {
                                    mRingType = LocalRingListActivity.getType();
                                }
                                GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_play,
                                        R.string.action_complete, mRingType);
                            }
                            // a zero duration makes the float division overflow to Integer.MAX_VALUE
                            if (mProg != Integer.MAX_VALUE) {
                                if (mCircleView != null) {
                                    mCircleView.setArcAngle(mProg);
                                }
                                if (mContext instanceof PersonalityRecordingActivity) {
                                    ((PersonalityRecordingActivity) mContext).setProgress(progress, duration);
                                }
                            }
                            // Playback stops on the next tick once the owning activity is
                            // finishing.
                            if (((Activity) mContext).isFinishing()) {
                                PlayRingManager.stop();
                            }
                        }

                        @Override
                        public boolean onTrackStart() {
                            PlayState = State.START;
                            int mRingType = 0;
                            if (RingManager.isOnlineRing(mContext, mRingInfo)) {
                                mRingType = RingManager.getRingType(mContext);
                            } else if (mContext instanceof LocalRingListActivity) {
                                mRingType = LocalRingListActivity.getType();
                            }
                            if (mCircleView != null) {
                                mCircleView.postInvalidate();
                            }
                            GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_play,
                                    R.string.action_start, mRingType);
                            return true;
                        }

                        @Override
                        public void onTrackStop(boolean bManualStop) {
                            PlayState = State.STOP;
                            dismissPlayProgress(mContext);
                            if (mListener != null) {
                                mListener.onComplete();
                            }
                            playflag = true;
                            int mRingType = 0;
                            if (RingManager.isOnlineRing(mContext, mRingInfo)) {
                                mRingType = RingManager.getRingType(mContext);
                            } else if (mContext instanceof LocalRingListActivity) {
                                mRingType = LocalRingListActivity.getType();
                            }
                            GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_play,
                                    R.string.action_stop, mRingType);

                            // Clearing the track makes getPlayUri return null, so the next
                            // playRingtone call with the same URL starts a new playback instead of
                            // toggling.
                            mTrack = null;
                            if (mCircleView != null) {
                                // A manual stop fills the arc to 100; any other stop returns it to
                                // 0.
                                if (bManualStop) {
                                    mCircleView.setArcAngle(100);
                                } else {
                                    mCircleView.setArcAngle(0);
                                }
                            }
                            if (mContext instanceof PersonalityRecordingActivity) {
                                ((PersonalityRecordingActivity) mContext).stopRecord();
                                ((PersonalityRecordingActivity) mContext).setProgress(0, duration);
                            }
                        }

                        @Override
                        public void onTrackStreamError() {
                            if (mTrack != null) {
                                String mPlayUrl = mTrack.getPlayurl();
                                // Up to three retries in total, counted for the life of the
                                // listener. The .tmpmusic suffix is stripped and, if that file
                                // exists, it is replayed and the method returns early. If the
                                // stripped file is missing, the code falls through without a tip.
                                if (mPlayUrl.contains(".tmpmusic") && errorCount < 3) {
                                    mPlayUrl = mPlayUrl.replace(".tmpmusic", "");
                                    if (FileUtil.isExists(mPlayUrl)) {
                                        mTrack.setPlayurl(mPlayUrl);
                                        PlayRingManager.play(mContext, mTrack);
                                        errorCount++;
                                        return;
                                    }
                                } else
                                    UiCommon.INSTANCE.showTip(mContext, R.string.ring_play_fail);
                            }
                            dismissPlayProgress(mContext);
                            int mRingType = 0;
                            if (RingManager.isOnlineRing(mContext, mRingInfo)) {
                                mRingType = RingManager.getRingType(mContext);
                            } else if (mContext instanceof LocalRingListActivity) {
                                mRingType = LocalRingListActivity.getType();
                            }
                            if (mCircleView != null) {
                                mCircleView.setArcAngle(0);
                                // The view is dropped after a failure so later callbacks do not
                                // draw into it.
                                mCircleView = null;
                            }
                            GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_play,
                                    R.string.action_fail, mRingType);
                        }
                    });
                }

                // null means the lookup failed and "" means the server reported the ring
                // unsupported; each shows its own tip instead of playing.
                if (track.getPlayurl() == null) {
                    if (mCircleView != null) {
                        mCircleView.setArcAngle(0);
                    }
                    UiCommon.INSTANCE.showTip(mContext, R.string.ring_play_fail);
                    dismissPlayProgress(mContext);
                } else if (track.getPlayurl().equals("")) {
                    UiCommon.INSTANCE.showTip(mContext, R.string.ring_nonsupport_play);
                    dismissPlayProgress(mContext);
                } else {
                    // On a resume the engine's existing playlist is kept and the flag is consumed
                    // here.
                    if (mIsContinue) {
                        mIsContinue = false;
                    } else {
                        Playlist playlist = new Playlist();
                        // A fresh one-track playlist replaces whatever the engine held before.
                        playlist.setPlaymode(4);
                        playlist.addTrack(track);
                        mPlayerEngine.openPlaylist(playlist);
                    }
                    mPlayerEngine.play();
                }
            }
        }
    }
}
