package com.torvira.media;

import android.content.Context;

import com.torvira.comm.bean.Playlist;
import com.torvira.comm.config.ConfigInterface;

public interface PlayerEngine
{
	/**
	 * @param notifyIconRes
	 *            icon of the notification shown while playing
	 * @param launchActivity
	 *            the activity the notification opens
	 */
	void PlayerEngineInit(Context context, int notifyIconRes, Class<?> launchActivity, String appName);

	void PlayerEngineUninit();

	/**
	 * When on, a remote track is first saved into cacheDir (as name.tmpmusic, renamed without the
	 * suffix once complete) and played from there.
	 */
	void setPlayAndSave(boolean playAndSave, String cacheDir);

	void setAppConfig(ConfigInterface config);

	void setAuthListener(PlayerEnginePlayAuthListener listener);

	PlayerEngineListener getListener();

	void setListener(PlayerEngineListener listener);

	/**
	 * Replaces the current playlist; nothing starts until play().
	 */
	void openPlaylist(Playlist playlist);

	Playlist getPlaylist();

	/**
	 * Starts the current entry (the first after openPlaylist), or resumes it after pause().
	 */
	void play();

	void pause();

	void stop();

	/**
	 * Releases the player; a stop() after it still reports the stop.
	 */
	void Reset();

	/**
	 * @param msec
	 *            position in milliseconds
	 */
	void seekTo(int msec);

	/**
	 * @param volume
	 *            0 to 100
	 */
	void SetVolume(int volume);

	boolean isPlaying();

	boolean isPrepared();

	/**
	 * @return milliseconds, 0 when no track is prepared
	 */
	int getDuration();

	/**
	 * @return milliseconds, 0 when no track is prepared
	 */
	int getCurrentPosition();
}
