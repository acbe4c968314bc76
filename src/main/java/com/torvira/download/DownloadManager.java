/*
 * Keeps every job in one of two lists guarded by this object's lock: mQueued for unfinished jobs
 * and mCompleted for finished ones. Each status change is written to a row keyed by track id. A
 * single worker thread runs downloads in the order they were started. Each run copies the job's
 * run number; pausing, removing or restarting the job raises that number, and the older run leaves
 * at its next check without touching the job. Listener calls are posted to the main thread.
 * downloadInitialization must come before loading or starting.
 */
package com.torvira.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvira.comm.APNMgr;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.config.ConfigInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the queued tracks one at a time over HTTP into the folder given at initialization,
 * each as its track id plus the url's extension. The jobs are kept in a database so the list
 * survives restarts. A paused job resumes where its partial file ends when the server allows.
 * Without Wi-Fi a job fails unless the config allows mobile data.
 */
public class DownloadManager implements DownloadInterface
{
	private static final String TAG = "DownloadManager";

	private static final String DB_NAME = "download.db";

	private static final String TABLE = "download";

	private static final String PART_SUFFIX = ".part";

	private Context mContext;

	private String mDirPath;

	private ConfigInterface mConfig;

	private volatile DownloadJobListener mListener;

	/**
	 * Holds jobs in the waiting, downloading, paused or failed state, in the order they were
	 * added; guarded by this object's lock.
	 */
	private final List<DownloadJob> mQueued = new ArrayList<DownloadJob>();

	private final List<DownloadJob> mCompleted = new ArrayList<DownloadJob>();

	private SQLiteDatabase mDb;

	private ExecutorService mWorker;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public synchronized void downloadInitialization(Context context, String dirPath)
	{
		this.mContext = context.getApplicationContext();
		this.mDirPath = dirPath;
		new File(dirPath).mkdirs();
		// The job table lives in the app's own database folder, not in dirPath; only the audio
		// files go to dirPath.
		mDb = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (trackid TEXT PRIMARY KEY, path TEXT, status INTEGER, downloaded INTEGER, total INTEGER, track BLOB)");
		mWorker = Executors.newSingleThreadExecutor();
	}

	@Override
	public void downloadUninitialization(Context context, String dirPath)
	{
		// Pausing first saves every active job as paused while the database is still open.
		// shutdown does not interrupt the worker, so its current run leaves at its next run-number
		// check.
		stopDownloadAll();
		synchronized (this)
		{
			if (mWorker != null)
			{
				mWorker.shutdown();
				mWorker = null;
			}
			if (mDb != null)
			{
				mDb.close();
				mDb = null;
			}
		}
	}

	@Override
	public void setAppConfig(ConfigInterface config)
	{
		this.mConfig = config;
	}

	@Override
	public void setListener(DownloadJobListener listener)
	{
		this.mListener = listener;
	}

	@Override
	public synchronized void loadDownloadlist()
	{
		// Rebuilds both lists from the table in insertion order. Rows whose track no longer
		// deserializes are skipped but stay in the table.
		mQueued.clear();
		mCompleted.clear();
		Cursor c = mDb.query(TABLE, new String[] { "path", "status", "downloaded", "total", "track" }, null, null, null,
				null, "rowid");
		try
		{
			while (c.moveToNext())
			{
				Track track = toTrack(c.getBlob(4));
				if (track == null)
				{
					continue;
				}
				PlaylistEntry entry = new PlaylistEntry();
				entry.setTrack(track);
				DownloadJob job = new DownloadJob(entry, c.getString(0));
				// Jobs come back with their saved status, and nothing is started here. A row saved
				// as waiting or downloading stays in that state, which resumeDownload ignores,
				// until stopDownloadAll pauses it.
				job.setDownloadStatus(c.getInt(1));
				job.setDownloadedSize(c.getInt(2));
				job.setTotalSize(c.getInt(3));
				if (job.getDownloadStatus() == DownloadJob.STATUS_COMPLETED)
				{
					mCompleted.add(job);
				}
				else
				{
					mQueued.add(job);
				}
			}
		}
		finally
		{
			c.close();
		}
	}

	@Override
	public void stopDownloadAll()
	{
		List<DownloadJob> paused = new ArrayList<DownloadJob>();
		synchronized (this)
		{
			for (DownloadJob job : mQueued)
			{
				int status = job.getDownloadStatus();
				if (status == DownloadJob.STATUS_WAITING || status == DownloadJob.STATUS_DOWNLOADING)
				{
					// Raising the run number makes a task still waiting in the worker return at
					// its first check, and a running task stop at its next buffer.
					job.mRun++;
					job.setDownloadStatus(DownloadJob.STATUS_PAUSED);
					save(job);
					paused.add(job);
				}
			}
		}
		for (DownloadJob job : paused)
		{
			notifyPause(job);
		}
	}

	@Override
	public synchronized void addToDownloadQueue(PlaylistEntry entry)
	{
		Track track = entry.getTrack();
		// A track id that is already queued or completed is ignored, even if that job failed or
		// was paused; resumeDownload handles those.
		if (findJob(track.getTrackid()) != null)
		{
			return;
		}
		// Example: track id 42 with a url whose path ends in song.wma is saved as 42.wma in the
		// download folder.
		File file = new File(mDirPath, track.getTrackid() + extensionOf(track.getPlayurl()));
		DownloadJob job = new DownloadJob(entry, file.getPath());
		mQueued.add(job);
		start(job);
	}

	@Override
	public synchronized void resumeDownload(PlaylistEntry entry)
	{
		DownloadJob job = findJob(entry.getTrack().getTrackid());
		if (job == null)
		{
			return;
		}
		int status = job.getDownloadStatus();
		if (status == DownloadJob.STATUS_PAUSED || status == DownloadJob.STATUS_FAILED
				|| status == DownloadJob.STATUS_COMPLETED)
		{
			// A completed job goes back to the queue with its sizes reset; its finished file stays
			// on disk until the new run replaces it.
			if (mCompleted.remove(job))
			{
				mQueued.add(job);
				job.setDownloadedSize(0);
				job.setTotalSize(0);
			}
			// Only the play url is copied from the given entry; the stored track keeps all its
			// other fields.
			job.getPlaylistEntry().getTrack().setPlayurl(entry.getTrack().getPlayurl());
			start(job);
		}
	}

	@Override
	public synchronized boolean removeDownload(PlaylistEntry entry)
	{
		DownloadJob job = findJob(entry.getTrack().getTrackid());
		if (job == null)
		{
			return false;
		}
		// Stops any run of this job. The partial file is deleted, while a finished file at the
		// job's path is left on disk.
		job.mRun++;
		mQueued.remove(job);
		mCompleted.remove(job);
		if (mDb != null)
		{
			mDb.delete(TABLE, "trackid = ?", new String[] { entry.getTrack().getTrackid() });
		}
		new File(job.getPath() + PART_SUFFIX).delete();
		return true;
	}

	@Override
	public synchronized DownloadJob getDownloadJobById(String trackId, int type)
	{
		return findJob(trackId);
	}

	@Override
	public synchronized List<DownloadJob> getCompletedDownloads()
	{
		return new ArrayList<DownloadJob>(mCompleted);
	}

	@Override
	public synchronized List<DownloadJob> getQueuedDownloads()
	{
		return new ArrayList<DownloadJob>(mQueued);
	}

	@Override
	public synchronized int getDownloadingCount()
	{
		int count = 0;
		for (DownloadJob job : mQueued)
		{
			if (job.getDownloadStatus() == DownloadJob.STATUS_DOWNLOADING)
			{
				count++;
			}
		}
		return count;
	}

	@Override
	public synchronized String getSaveRingingFilePath(Track track)
	{
		DownloadJob job = findJob(track.getTrackid());
		if (job != null)
		{
			return job.getPath();
		}
		// Without a job, the name falls back to .mp3 (for example 42.mp3), which can differ from
		// the path a later download gets when its url has another extension.
		return new File(mDirPath, track.getTrackid() + ".mp3").getPath();
	}

	@Override
	public synchronized void setDownloadedStatus(DownloadJob job)
	{
		// Moves the job into the completed list if needed and rewrites its row, with the track
		// serialized as it is now. The status saved is whatever the job already holds.
		if (!mCompleted.contains(job))
		{
			mQueued.remove(job);
			mCompleted.add(job);
		}
		save(job);
	}

	private DownloadJob findJob(String trackId)
	{
		for (DownloadJob job : mQueued)
		{
			// Every stored job needs a non-null track id, since equals is called on it; a null
			// argument matches no job.
			if (job.getPlaylistEntry().getTrack().getTrackid().equals(trackId))
			{
				return job;
			}
		}
		for (DownloadJob job : mCompleted)
		{
			if (job.getPlaylistEntry().getTrack().getTrackid().equals(trackId))
			{
				return job;
			}
		}
		return null;
	}

	/**
	 * Marks the job waiting and hands it to the worker; called with the lock held.
	 */
	private void start(final DownloadJob job)
	{
		// Example: a job started with run 3 is paused, which raises the number to 4; resuming
		// makes it 5. The task from run 3 then finds a mismatch and returns, while the new task
		// carries 5.
		final int run = ++job.mRun;
		job.setDownloadStatus(DownloadJob.STATUS_WAITING);
		save(job);
		mWorker.execute(new Runnable()
		{

			@Override
			public void run()
			{
				download(job, run);
			}
		});
	}

	/**
	 * Runs on the worker. A change of the job's run number (pause, removal, a new start) makes
	 * this run leave without touching the job.
	 */
	private void download(DownloadJob job, int run)
	{
		synchronized (this)
		{
			// A task queued behind another job may find this one paused, removed or restarted
			// before its turn comes.
			if (job.mRun != run)
			{
				return;
			}
			job.setDownloadStatus(DownloadJob.STATUS_DOWNLOADING);
			save(job);
		}
		notifyStarted();
		File file = new File(job.getPath());
		File part = new File(job.getPath() + PART_SUFFIX);
		HttpURLConnection conn = null;
		try
		{
			if (mConfig != null && !mConfig.getConfig().isUse3G() && !APNMgr.INSTANCE.isWifiAvailable(mContext))
			{
				throw new IOException("mobile data is not allowed");
			}
			file.getParentFile().mkdirs();
			long have = part.exists() ? part.length() : 0;
			conn = (HttpURLConnection) new URL(job.getPlaylistEntry().getTrack().getPlayurl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (have > 0)
			{
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			// A 200 means the server ignored the range and is sending the whole file, so the count
			// restarts and the partial file is overwritten instead of appended to.
			if (code == HttpURLConnection.HTTP_OK)
			{
				have = 0;
			}
			else if (code != HttpURLConnection.HTTP_PARTIAL)
			{
				throw new IOException("HTTP " + code);
			}
			int length = conn.getContentLength();
			// Example: with 300000 bytes already on disk and a 206 of 700000, the total is 1000000
			// with 300000 downloaded. An unknown length (-1) gives a total of 0, which shows 0%
			// and skips the size check below.
			job.setTotalSize(length >= 0 ? (int) (have + length) : 0);
			job.setDownloadedSize((int) have);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part, have > 0);
			try
			{
				byte[] buf = new byte[8192];
				int read;
				long done = have;
				while ((read = in.read(buf)) != -1)
				{
					// A stale run stops here. The finally block closes the streams, and the
					// partial file stays for a later resume.
					if (job.mRun != run)
					{
						return;
					}
					out.write(buf, 0, read);
					done += read;
					job.setDownloadedSize((int) done);
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			// A short file fails the job but keeps the partial file, so resuming continues from
			// its end.
			if (job.getTotalSize() > 0 && part.length() != job.getTotalSize())
			{
				throw new IOException("incomplete: " + part.length() + " of " + job.getTotalSize());
			}
			// Replaces the total with the real size, which also fills it in when the server gave
			// no length.
			job.setTotalSize((int) part.length());
			file.delete();
			if (!part.renameTo(file))
			{
				throw new IOException("cannot rename " + part);
			}
			synchronized (this)
			{
				// If the job was paused or removed after the last read, the run returns without
				// marking it completed, although the file has already been renamed into place.
				if (job.mRun != run)
				{
					return;
				}
				job.setDownloadStatus(DownloadJob.STATUS_COMPLETED);
				mQueued.remove(job);
				mCompleted.add(job);
				save(job);
			}
			notifyEnded(job);
		}
		catch (Exception e)
		{
			Log.w(TAG, "download failed: " + job.getFileName(), e);
			synchronized (this)
			{
				// Every failure above, from the Wi-Fi check to the rename, marks the job failed
				// unless the run is stale; any partial file is kept.
				if (job.mRun != run)
				{
					return;
				}
				job.setDownloadStatus(DownloadJob.STATUS_FAILED);
				save(job);
			}
			notifyError(job);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the job's row; called with the lock held.
	 */
	private void save(DownloadJob job)
	{
		if (mDb == null)
		{
			return;
		}
		try
		{
			Track track = job.getPlaylistEntry().getTrack();
			ContentValues values = new ContentValues();
			values.put("path", job.getPath());
			values.put("status", job.getDownloadStatus());
			values.put("downloaded", job.getDownloadedSize());
			values.put("total", job.getTotalSize());
			values.put("track", toBytes(track));
			String[] args = new String[] { track.getTrackid() };
			// Updates the row by track id and inserts a new one only when no row matched, so the
			// id column is written just once.
			if (mDb.update(TABLE, values, "trackid = ?", args) == 0)
			{
				values.put("trackid", track.getTrackid());
				mDb.insert(TABLE, null, values);
			}
		}
		catch (IOException e)
		{
			Log.w(TAG, "cannot keep " + job.getFileName(), e);
		}
	}

	private static byte[] toBytes(Track track) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(track);
		out.close();
		return bytes.toByteArray();
	}

	private static Track toTrack(byte[] data)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try
			{
				return (Track) in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, "cannot read a kept track", e);
			return null;
		}
	}

	/**
	 * The url path's extension, e.g. ".mp3"; ".mp3" when it has none.
	 */
	private static String extensionOf(String url)
	{
		String path = url == null ? "" : url;
		try
		{
			path = new URL(url).getPath();
		}
		catch (Exception e)
		{
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// Example: the path /x/song.mp3 gives .mp3, while /dl gets the .mp3 default because its
		// last dot (-1) is not after the slash. At most four characters may follow the dot.
		if (dot > slash && path.length() - dot <= 5)
		{
			return path.substring(dot);
		}
		return ".mp3";
	}

	private void notifyStarted()
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// The listener is read when the runnable runs on the main thread, so one set or
				// cleared in the meantime is the one used; a null listener drops the event.
				if (mListener != null)
				{
					mListener.downloadStarted();
				}
			}
		});
	}

	private void notifyEnded(final DownloadJob job)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mListener != null)
				{
					mListener.downloadEnded(job);
				}
			}
		});
	}

	private void notifyError(final DownloadJob job)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mListener != null)
				{
					mListener.downloadError(job);
				}
			}
		});
	}

	private void notifyPause(final DownloadJob job)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (mListener != null)
				{
					mListener.downloadPause(job);
				}
			}
		});
	}
}
