package com.torvira.media;

import com.torvira.comm.bean.PlaylistEntry;

/**
 * Told of what the player engine does. All calls come on the main thread.
 */
public interface PlayerEngineListener
{
	/**
	 * A track is about to start or resume; false keeps it from playing.
	 */
	boolean onTrackStart();

	void onTrackBuffering(int percent);

	/**
	 * The play position in seconds, about once a second while playing.
	 */
	void onTrackProgress(int seconds);

	void onTrackPause();

	/**
	 * @param bManualStop
	 *            true when stop() ended playback, false when the track played to its end
	 */
	void onTrackStop(boolean bManualStop);

	void onTrackChanged(PlaylistEntry entry, boolean bPlay);

	/**
	 * The track's file or URL could not be opened or played.
	 */
	void onTrackStreamError();
}
