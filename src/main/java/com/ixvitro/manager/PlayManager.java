package com.ixvitro.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvira.comm.bean.Track;

/**
 * Plays a remote track on the app's player engine, which saves it into the cache while it loads
 * (PlayerEngine play-and-save), so it shows on the list's progress circle and pauses, resumes and
 * stops through PlayRingManager. isBuffer() is true from play() until the track plays, and false
 * once paused or stopped.
 */
public class PlayManager {

	private static PlayManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private volatile boolean mIsBuffer;

	private PlayManager() {
	}

	public static synchronized PlayManager getPlayInstance() {
		if (sInstance == null) {
			sInstance = new PlayManager();
		}
		return sInstance;
	}

	/**
	 * Called from PlayRingManager's task once the URL is known; the engine is driven on the main
	 * thread, and isCache false keeps the track from being handed here again.
	 */
	public void play(final Context context, final Track track) {
		mIsBuffer = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PlayRingManager.play(context, track, false);
			}
		});
	}

	public void stop() {
		if (mIsBuffer) {
			mIsBuffer = false;
			PlayRingManager.stop();
		}
	}

	public boolean isBuffer() {
		return mIsBuffer && PlayRingManager.getPlayId() != null && !PlayRingManager.isPlaying()
				&& PlayRingManager.PlayState != PlayRingManager.State.PAUSE;
	}
}
