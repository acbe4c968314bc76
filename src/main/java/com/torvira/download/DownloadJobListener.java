package com.torvira.download;

/**
 * Told of the download manager's jobs, on the main thread.
 */
public interface DownloadJobListener
{
	void downloadStarted();

	void downloadEnded(DownloadJob job);

	void downloadError(DownloadJob job);

	void downloadPause(DownloadJob job);
}
