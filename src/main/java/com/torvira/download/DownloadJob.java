package com.torvira.download;

import com.torvira.comm.bean.PlaylistEntry;

import java.io.File;

/**
 * One track in the download manager. Its state is changed by the manager's worker and read from
 * any thread.
 */
public class DownloadJob
{
	public static final int STATUS_WAITING = -1;

	public static final int STATUS_DOWNLOADING = 0;

	public static final int STATUS_PAUSED = 1;

	public static final int STATUS_COMPLETED = 2;

	public static final int STATUS_FAILED = 4;

	private final PlaylistEntry mPlaylistEntry;

	private final String mPath;

	private volatile int mStatus = STATUS_WAITING;

	private volatile int mDownloadedSize;

	private volatile int mTotalSize;

	/**
	 * Raised by the manager on each start, pause and removal; a download run that sees it change
	 * stops.
	 */
	volatile int mRun;

	DownloadJob(PlaylistEntry entry, String path)
	{
		this.mPlaylistEntry = entry;
		this.mPath = path;
	}

	public PlaylistEntry getPlaylistEntry()
	{
		return mPlaylistEntry;
	}

	public String getFileName()
	{
		return new File(mPath).getName();
	}

	String getPath()
	{
		return mPath;
	}

	/**
	 * @return percent done, 0 to 100
	 */
	public int getProgress()
	{
		int total = mTotalSize;
		if (mStatus == STATUS_COMPLETED)
		{
			return 100;
		}
		return total > 0 ? (int) (mDownloadedSize * 100L / total) : 0;
	}

	public int getDownloadedSize()
	{
		return mDownloadedSize;
	}

	public int getTotalSize()
	{
		return mTotalSize;
	}

	/**
	 * @return STATUS_WAITING, STATUS_DOWNLOADING, STATUS_PAUSED, STATUS_COMPLETED or STATUS_FAILED
	 */
	public int getDownloadStatus()
	{
		return mStatus;
	}

	void setDownloadStatus(int status)
	{
		this.mStatus = status;
	}

	void setDownloadedSize(int size)
	{
		this.mDownloadedSize = size;
	}

	void setTotalSize(int size)
	{
		this.mTotalSize = size;
	}
}
