package com.torvira.download;

import android.content.Context;

import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.config.ConfigInterface;

import java.util.List;

/**
 * A download queue saving tracks into one folder. The getters may be called from any thread.
 */
public interface DownloadInterface
{
	void downloadInitialization(Context context, String dirPath);

	void downloadUninitialization(Context context, String dirPath);

	void setAppConfig(ConfigInterface config);

	void setListener(DownloadJobListener listener);

	/**
	 * Restores the jobs kept from earlier starts.
	 */
	void loadDownloadlist();

	/**
	 * Pauses every waiting and running job.
	 */
	void stopDownloadAll();

	/**
	 * Queues the entry's track; its play url is the download url.
	 */
	void addToDownloadQueue(PlaylistEntry entry);

	/**
	 * Queues the job of the entry's track id again (paused, failed, or completed and to be fetched
	 * anew), with the entry's current play url.
	 */
	void resumeDownload(PlaylistEntry entry);

	/**
	 * Drops the job of the entry's track id, queued or completed; false when there is none.
	 */
	boolean removeDownload(PlaylistEntry entry);

	/**
	 * @param type
	 *            1, a ring; every job here is one
	 * @return the queued or completed job of the track id, or null
	 */
	DownloadJob getDownloadJobById(String trackId, int type);

	List<DownloadJob> getCompletedDownloads();

	List<DownloadJob> getQueuedDownloads();

	/**
	 * @return the number of jobs downloading now
	 */
	int getDownloadingCount();

	/**
	 * The file the track is or would be saved to; only its track id is needed.
	 */
	String getSaveRingingFilePath(Track track);

	/**
	 * Keeps the completed job, with its track as it is now.
	 */
	void setDownloadedStatus(DownloadJob job);
}
