package com.ixvitro.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.torvira.comm.bean.Track;

/**
 * Streams a remote track with its own MediaPlayer. isBuffer() is true from play() until the
 * stream is prepared and fully buffered, and false once stopped.
 */
public class PlayManager {

	private static final String TAG = "PlayManager";

	private static PlayManager sInstance;

	private MediaPlayer mPlayer;

	private volatile boolean mIsBuffer;

	private PlayManager() {
	}

	public static synchronized PlayManager getPlayInstance() {
		if (sInstance == null) {
			sInstance = new PlayManager();
		}
		return sInstance;
	}

	public synchronized void play(Context context, Track track) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		mIsBuffer = true;
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(track.getPlayurl());
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp == mPlayer) {
						mp.start();
					}
				}
			});
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (mp == mPlayer && percent >= 100) {
						mIsBuffer = false;
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp == mPlayer) {
						stop();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e(TAG, "play error " + what + "/" + extra);
					if (mp == mPlayer) {
						stop();
					}
					return true;
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "play failed", e);
			stop();
		}
	}

	public synchronized void stop() {
		mIsBuffer = false;
		if (mPlayer != null) {
			MediaPlayer player = mPlayer;
			mPlayer = null;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			player.release();
		}
	}

	public boolean isBuffer() {
		return mIsBuffer;
	}
}
