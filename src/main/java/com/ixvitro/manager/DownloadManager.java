/*
 * Fetches ringtone files through the application's shared DownloadInterface and reports progress
 * to one seek bar, an optional text view and one listener. download() stores the caller's context,
 * track and views in the singleton, then starts a DownloadTask. That task asks RingApiManager for
 * a file URL, queues or resumes the job, and polls it every 500 ms until it stops waiting or
 * running. The query methods mostly look a job up by track id and fall back to a fixed value when
 * no job exists. Because the views, track and listener are fields of the single instance, a later
 * download() or setProgress() call redirects the output of tasks that are already running.
 */
package com.ixvitro.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.api.bean.RingInfo;
import com.torvira.api.bean.RingUrl;
import com.torvira.api.bean.RingUrlInfo;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.ixvitro.ApplicationContext;
import com.ixvitro.R;
import com.ixvitro.utils.FileUtil;
import com.ixvitro.utils.ListUtil;
import com.ixvitro.utils.UiCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载管理器
 * 
 */
public class DownloadManager {
	/**
	 * Progress target for every running DownloadTask; replaced by download() and setProgress().
	 */
	private SeekBar mSeekBar;
	/**
	 * Optional label; the three-argument download() leaves it as it was, so a label from an
	 * earlier call stays attached.
	 */
	private TextView mProgressText;
	/** 开始下载 */
	public static final int DOWNLOAD_START = 11;
	/** 下载进度更新 */
	public static final int DOWNLOAD_PROGRESS = 12;
	/** 下载暂停 */
	public static final int DOWNLOAD_PUASE = 13;
	/** 下载停止 */
	public static final int DOWNLOAD_STOP = 14;
	/**
	 * Context, and below it the last track passed to download(); stop() uses both for its cancel
	 * event.
	 */
	private Context mContext;
	private DownloadListener mListener;
	private Track mTrack;

	/**
	 * SD卡出错提示
	 */
	public static void errPrompt() {
		// Free space is measured only when storage is mounted; nothing is shown when 10 MB or more
		// is free.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 如果SD卡存在并且可以读写
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Bytes become whole megabytes by two integer divisions: 2,000 free blocks of 4,096
			// bytes is 8,192,000 bytes, which gives 7, below 10, so the sd_is_full tip is shown.
			long availableSpareSize = (blocks * blockSize) / 1024 / 1024;

			if (availableSpareSize < 10) {
				UiCommon.INSTANCE.showTip(ApplicationContext.getInstance(), R.string.sd_is_full);
			}

		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {// 如果SD卡被USB连接
			UiCommon.INSTANCE.showTip(ApplicationContext.getInstance(), R.string.sd_is_usb_state);
		} else { // SD Card Exception
			UiCommon.INSTANCE.showTip(ApplicationContext.getInstance(), R.string.sd_exception);
		}
	}

	/**
	 * Initialised when the class loads, so ApplicationContext's instance must already exist by
	 * then.
	 */
	private static DownloadInterface downloadInterface = ApplicationContext.getInstance().getDownloadManager();
	private static DownloadManager downloadManager;

	/**
	 * Lazily creates the single instance; every caller shares its views, track and listener.
	 */
	public static DownloadManager getInstance() {
		if (downloadManager == null)
			downloadManager = new DownloadManager();
		return downloadManager;
	}

	/**
	 * 更新下载进度和下载状体
	 * 
	 * @param track
	 *            下载的单曲
	 * @param seekBar
	 * @param progressText
	 *            显示进度文本
	 */
	public void download(Context context, Track track, SeekBar seekBar, TextView progressText) {
		this.mProgressText = progressText;
		download(context, track, seekBar);
	}

	/**
	 * 更新下载进度和下载状体
	 * 
	 * @param track
	 *            下载的单曲
	 * @param seekBar
	 *            显示下载进度条
	 */
	public void download(Context context, Track track, SeekBar seekBar) {
		this.mContext = context;
		this.mSeekBar = seekBar;
		this.mTrack = track;
		// The track must be a RingInfo, or the cast throws here before any task starts.
		GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_down, R.string.action_start,
				((RingInfo) track).getRingType());
		// Each call starts a new task; earlier tasks keep running and read the same fields.
		new DownloadTask().execute(track);
	}

	/**
	 * 从下载管理器中根据trackId获取下载文件名称
	 * 
	 * @param trackId
	 *            歌曲trackId
	 * @return 文件名称
	 */
	public String getDownloadFileName(String trackId) {
		// Null when the track has no job in the interface.
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			return job.getFileName();
		} else {
			return null;
		}
	}

	/**
	 * 获取下载的管理器
	 * 
	 * @return
	 */
	public DownloadInterface getDownloadInterface() {
		return downloadInterface;
	}

	/**
	 * 获取下载监听器
	 * 
	 * @return
	 */
	public DownloadListener getDownloadListener() {
		return mListener;
	}

	/**
	 * 根据track对象的ID，从本地取得铃声文件下载存放的路径
	 * 
	 * @param track
	 *            track对象
	 * @return 铃声文件的下载存放的路径
	 */
	public String getDownloadPath(Track track) {
		// The path is derived from the track; null when nothing is on disk, so callers can test
		// with TextUtils.isEmpty.
		String path = downloadInterface.getSaveRingingFilePath(track);
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		return path;
	}

	/**
	 * 获取下载的进度
	 * 
	 * @param trackId
	 * @return
	 */
	public int getDownloadProgress(String trackId) {
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			return job.getProgress();
		} else {
			return 0;
		}
	}

	/**
	 * 获取下载完成的大小
	 * 
	 * @param trackId
	 * @return
	 */
	public int getDownloadSize(String trackId) {
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			return job.getDownloadedSize();
		} else {
			return 0;
		}
	}

	/**
	 * 获取歌曲下载的状态
	 * 
	 * @param trackId
	 *            歌曲ID
	 * @return 0、正在下载 1、暂停 2、已下载完成（不在下载队列中时也返回2） -1、等待下载
	 */
	public int getDownloadState(String trackId) {
		// With no job the result is 2, so a track that was never queued reads the same as a
		// completed one; onPostExecute therefore also checks the file path.
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			return job.getDownloadStatus();
		} else {
			return 2;
		}
	}

	/**
	 * 获取正在下载的数量
	 * 
	 * @return
	 */
	public int getDownloadingCount() {
		return downloadInterface.getDownloadingCount();
	}

	/**
	 * 获取正在下载的队列ID
	 * 
	 * @return
	 */
	public String getDownloadingId() {
		// Returns the first queued job whose track is downloading, or "" when none is, including
		// when the queue is empty.
		List<DownloadJob> results = downloadInterface.getQueuedDownloads();
		if (!ListUtil.isEmpty(results)) {
			for (DownloadJob result : results) {
				String trackId = result.getPlaylistEntry().getTrack().getTrackid();
				if (isDownloading(trackId)) {
					return trackId;
				}
			}
		}
		return "";
	}

	/**
	 * 获取下载列表第一首下载完成的歌，如果下载列表中没有数据则返回NULL
	 * 
	 * @return
	 */
	public Track getFristDownload() {
		List<DownloadJob> results = downloadInterface.getCompletedDownloads();
		if (!ListUtil.isEmpty(results)) {
			// Index 0 in whatever order the interface returns completed jobs.
			return results.get(0).getPlaylistEntry().getTrack();
		} else {
			return null;
		}
	}

	/**
	 * 获取歌曲总大小
	 * 
	 * @param trackId
	 * @return
	 */
	public int getTotalSize(String trackId) {
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			return job.getTotalSize();
		} else {
			return 0;
		}
	}

	/**
	 * 是否正在下载
	 * 
	 * @param trackId
	 *            单曲ID
	 * @return
	 */
	public boolean isDownloading(String trackId) {
		int count = downloadInterface.getDownloadingCount();
		// When nothing is downloading, no lookup is made and the result is false.
		if (count != 0) {
			DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
			if (job != null) {
				if (job.getDownloadStatus() == 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 是否已下载数据库内
	 * 
	 * @param trackId
	 * @return
	 */
	public boolean isExistDB(String trackId) {
		List<DownloadJob> results = downloadInterface.getCompletedDownloads();
		if (!ListUtil.isEmpty(results)) {
			for (DownloadJob result : results) {
				Track track = result.getPlaylistEntry().getTrack();
				// trackId must be non-null. A completed job counts only while its file still
				// exists, so a deleted file makes DownloadTask fetch a fresh URL.
				if (trackId.equals(track.getTrackid())) {
					String path = getDownloadPath(track);
					if (!TextUtils.isEmpty(path)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断歌曲是否在下载队列中
	 * 
	 * @param trackId
	 * @return
	 */
	public boolean isExistDownloadQueue(String trackId) {
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		return job == null ? false : true;
	}

	/**
	 * 当前下载的任务是否挂起
	 * 
	 * @return true 挂起状态 false 非挂起。
	 */
	public boolean isSuspend(int trackId) {
		// Status 1 is the paused state; the int id is turned into a string for the lookup.
		boolean flag = false;
		DownloadJob job = downloadInterface.getDownloadJobById(String.valueOf(trackId),
				1);
		if (job != null) {
			int stats = job.getDownloadStatus();
			if (stats == 1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 是否在等待下载
	 * 
	 * @param trackId
	 * @return
	 */
	public boolean isWait(String trackId) {
		boolean flag = false;
		DownloadJob job = downloadInterface.getDownloadJobById(trackId, 1);
		if (job != null) {
			int stats = job.getDownloadStatus();
			// Status -1 is the waiting state.
			if (stats == -1) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 从下载队列中移除指定歌曲或移除所有下载完成的文件，如果trackId为空，则移除所有下载完成的文件
	 * 
	 * @param trackId
	 * @return
	 */
	public boolean removeDownload(String trackId) {
		boolean result = false;
		// Integer.valueOf throws NumberFormatException for a non-numeric id. An empty id, or one
		// that is zero or negative, takes the remove-all branch.
		if (!TextUtils.isEmpty(trackId) && Integer.valueOf(trackId) > 0) {
			PlaylistEntry playlistEntry = new PlaylistEntry();
			// The entry passed to the interface carries only a track made from the id.
			Track mTrack = RingManager.makeTrack(trackId);

			playlistEntry.setTrack(mTrack);
			String savePath = this.getDownloadPath(mTrack);
			// The file is deleted before the job is removed; savePath is null when no file exists.
			FileUtil.deleteFile(savePath);
			result = downloadInterface.removeDownload(playlistEntry);
		} else {
			try {
				List<DownloadJob> list = downloadInterface.getCompletedDownloads();
				// Ids are gathered before any removal, so the loop never walks the list while
				// entries are being removed.
				List<String> ringIds = new ArrayList<String>();
				for (DownloadJob mDownloadJob : list) {
					// Jobs without an entry or track are skipped.
					if (mDownloadJob == null || mDownloadJob.getPlaylistEntry() == null
							|| mDownloadJob.getPlaylistEntry().getTrack() == null)
						continue;
					ringIds.add(mDownloadJob.getPlaylistEntry().getTrack().getTrackid());
				}

				for (int i = 0; i < ringIds.size(); i++) {
					// Each id goes back through the single-id branch. The result reflects only the
					// last removal, and an empty list leaves it false.
					result = removeDownload(ringIds.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 设置下载监听器
	 * 
	 * @param listener
	 */
	public void setDownloadListener(DownloadListener listener) {
		// One listener serves all tasks; setting a new one redirects callbacks of downloads
		// already running.
		this.mListener = listener;
	}

	/**
	 * 设置显示进度条及文本
	 * 
	 * @param seekBar
	 * @param progressText
	 */
	public void setProgress(SeekBar seekBar, TextView progressText) {
		// Lets a screen reattach its views to a download already in progress.
		this.mSeekBar = seekBar;
		this.mProgressText = progressText;
	}

	/**
	 * 停止下载
	 */
	public void stop() {
		// Stops every download, not just mTrack's. The cancel event is sent only for the track
		// last passed to download().
		int count = downloadInterface.getDownloadingCount();
		if (count > 0) {
			downloadInterface.stopDownloadAll();
			if (mTrack != null) {
				GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_down, R.string.action_cancle,
						((RingInfo) mTrack).getRingType());
			}
		}
	}

	/**
	 * doInBackground resolves a URL, queues the job and polls it off the UI thread; onPostExecute
	 * reports the outcome on the UI thread.
	 */
	private class DownloadTask extends AsyncTask<Track, Void, Boolean> {
		private Track track;
		/**
		 * Last progress value read from the job; onProgressUpdate shows it.
		 */
		private int progress;

		@Override
		protected Boolean doInBackground(Track... params) {
			track = params[0];
			// 如果本地已存在文件，不需要再从服务器取下载地址；如果已经不存在，则从服务器取地址
			String url = track.getPlayurl();
			// The fetch and polling run only if the completed file is missing, the play URL is
			// empty, or "http".contains(url) holds; otherwise the task returns true at once.
			if (!DownloadManager.getInstance().isExistDB(track.getTrackid()) || TextUtils.isEmpty(url)
					|| "http".contains(url)) {
				RingUrl ringUrl = null;
				int ringtype = 1;
				int columnType = 1;
				// Column type 0 maps to column 1 and ring type 1, and any other value to column 2
				// and ring type 3. A track that is not a RingInfo keeps 1 and 1.
				if (track instanceof RingInfo) {
					int type = ((RingInfo) track).getColumnType();

					if (type == 0) {
						columnType = 1;
						ringtype = 1;
					} else {
						columnType = 2;
						ringtype = 3;
					}
				}

				// 下载地址只使用服务器返回的地址
				url = null;
				ringUrl = RingApiManager.getInstance(mContext).getFileUrlList(track.getTrackid(), columnType,
						String.valueOf(ringtype));

				if (ringUrl != null) {
					List<RingUrlInfo> list = ringUrl.getList();
					if (list != null) {
						// Later entries override earlier ones. Types 1 and 2 replace url only when
						// non-empty, but type 3 always replaces it. For example [type 1 "a", type
						// 3 ""] ends with an empty url and a false result.
						for (RingUrlInfo urlInfo : list) {
							if (urlInfo.getType() == 1
									|| urlInfo.getType() == 2) {
								String downurl = urlInfo.getUrl();
								if (!TextUtils.isEmpty(downurl))
									url = downurl;
							} else if (urlInfo.getType() == 3) {
								url = urlInfo.getUrl();
								int buffer = urlInfo.getDownloadBety();
								int delayTime = urlInfo.getDelay();
								if (!TextUtils.isEmpty(url)) {
									// The delay is given in seconds and passed in milliseconds: 3
									// becomes 3000.
									FileUtil.statisticsDownload(url, buffer, delayTime * 1000);
								}
							}
						}
					}
				}
				if (TextUtils.isEmpty(url)) {
					// A false result makes onPostExecute send the fail event and call onError.
					return false;
				} else {
					// 加入下载队列
					if (isExistDownloadQueue(track.getTrackid())) {
						// A job already in the queue gets the new URL and is resumed instead of
						// being queued a second time.
						DownloadJob downloadJob = downloadInterface.getDownloadJobById(track.getTrackid(),
								1);
						if (downloadJob != null) {
							PlaylistEntry entry = downloadJob.getPlaylistEntry();
							entry.getTrack().setPlayurl(url);
							downloadInterface.resumeDownload(entry);
						}
					} else {
						PlaylistEntry playlistEntry = new PlaylistEntry();
						// The creation time is stamped only on a new entry.
						track.setCreateTime(new Date().getTime());
						track.setPlayurl(url);
						playlistEntry.setTrack(track);
						downloadInterface.addToDownloadQueue(playlistEntry);
					}
					mSeekBar.setProgress(0);
					boolean hasStart = false;
					// Polling continues while the job waits (-1) or downloads (0); pausing or
					// finishing ends it. If the job is already in neither state, the loop is
					// skipped and onStart is never called.
					while (isWait(track.getTrackid()) || isDownloading(track.getTrackid())) {
						// onStart fires once, on the first pass.
						if (!hasStart) {
							if (mListener != null) {
								mListener.onStart();
							}
							hasStart = true;
						}

						// updateProgress already publishes, so each pass publishes twice.
						updateProgress(false);
						publishProgress();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// True also when no fetch was needed or the loop ended in any state; onPostExecute
			// tells the cases apart by status.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				int status = getDownloadState(track.getTrackid());
				// Status 2 sets 100 % and calls onComplete. If the file exists, the play URL
				// becomes the local path and the success event is sent.
				if (status == 2) {
					updateProgress(true);
					publishProgress();

					String path = getDownloadPath(track);
					if (!TextUtils.isEmpty(path)) {
						track.setPlayurl(getInstance().getDownloadPath(track));
						GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_down,
								R.string.action_success, ((RingInfo) track).getRingType());
					}
				} else {
					if (mListener != null) {
						mListener.onError();
					}

					// Any other status calls onError; status 4 also resets the bar.
					if (status == 4) {
						mSeekBar.setProgress(0);
					}
				}
			} else {
				// The fail event takes its ring type from RingManager rather than from the track.
				GoogleAnalyticsManager.dispatchActionByRingType(mContext, R.string.category_down, R.string.action_fail,
						RingManager.getRingType(mContext));
				if (mListener != null) {
					mListener.onError();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			if (mProgressText != null) {
				mSeekBar.setProgress(this.progress);
				// The number is followed by the str_bai string: progress 42 shows "42" plus that
				// string.
				mProgressText.setText(this.progress + mContext.getString(R.string.str_bai));
			} else {
				mSeekBar.setProgress(this.progress);
			}
		}

		/**
		 * Called from doInBackground, where onProgress runs on the worker thread, and from
		 * onPostExecute, where onComplete runs on the UI thread. When the job is gone, the
		 * progress read is 0.
		 */
		private void updateProgress(boolean isFinished) {
			if (isFinished) {
				progress = 100;

				if (mListener != null) {
					mListener.onComplete();
				}
			} else {
				progress = getDownloadProgress(track.getTrackid());

				if (mListener != null) {
					mListener.onProgress(progress);
				}
			}
			publishProgress();
		}

	}

	/**
	 * 下载监听器
	 * 
	 */
	public abstract static class DownloadListener {
		/**
		 * 完成下载
		 */
		public abstract void onComplete();

		/**
		 * 下载失败
		 */
		public void onError() {
		}

		/**
		 * 下载
		 */
		public void onProgress(int progress) {
		}

		/**
		 * 开始下载
		 */
		public void onStart() {
		}
	}

}
