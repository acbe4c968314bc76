/*
 * Plays a playlist through one MediaPlayer and shows an ongoing notification while it plays. When
 * a track finishes, playback moves to the next entry unless the playlist is in PLAYMODE_SINGLE
 * mode. play() does one of three things: it resumes a prepared player, opens the current entry
 * directly with open(), or, for a remote URL with play-and-save on, downloads it on a worker
 * thread and then opens the saved file. Every asynchronous callback captures mGeneration when it
 * starts and does nothing once cleanUp() or a newer open has raised it, so stale player events and
 * downloads never reach the listener. mActive tracks whether an onTrackStop is still owed for the
 * opened track.
 */
package com.torvira.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torvira.comm.APNMgr;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;
import com.torvira.comm.config.ConfigInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays the open playlist from its first entry through one MediaPlayer. Must be used from the
 * main thread; every listener call comes on it.
 */
public class PlayerEngineManager implements PlayerEngine
{
	private static final String TAG = "PlayerEngine";

	/**
	 * Appended, after the target file's path and the save's generation, to the name of a partial
	 * download.
	 */
	public static final String TEMPORARY_SUFFIX = ".tmpmusic";

	/**
	 * Fixed id, so each showNotification replaces the one shown before and cancelNotification
	 * removes it.
	 */
	private static final int NOTIFY_ID = 0x7001;

	private static final String CHANNEL_ID = "player";

	private static final int PROGRESS_INTERVAL = 1000;

	/**
	 * Play mode that stops after the current track; other modes go on through the playlist.
	 */
	public static final int PLAYMODE_SINGLE = 4;

	private Context mContext;

	private int mNotifyIconRes;

	private Class<?> mLaunchActivity;

	private String mAppName;

	private boolean mPlayAndSave;

	private String mCacheDir;

	private ConfigInterface mConfig;

	private PlayerEnginePlayAuthListener mAuthListener;

	private PlayerEngineListener mListener;

	private Playlist mPlaylist;

	/**
	 * Index into mPlaylist of the entry being played; openPlaylist resets it to 0 and only
	 * completion advances it.
	 */
	private int mSelectedIndex = 0;

	private MediaPlayer mPlayer;

	/**
	 * Set by onPrepared of the current player and cleared whenever a player is created or
	 * released.
	 */
	private boolean mPrepared;

	/**
	 * Last volume, 0 to 100, kept so open() applies it to each new player.
	 */
	private int mVolume = 100;

	/**
	 * Raised on every new track and on stop, so a save still running for an older one is dropped.
	 */
	private volatile int mGeneration;

	/**
	 * True while a play-and-save download runs for the current track, so play() waits instead of
	 * opening the entry a second time.
	 */
	private boolean mSaving;

	/**
	 * A track was opened and its stop is not reported yet.
	 */
	private boolean mActive;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mProgressTask = new Runnable()
	{

		@Override
		public void run()
		{
			// The task reposts itself only while playing, so pause or cleanUp ends the chain; e.g.
			// a position of 12500 ms is reported as 12 seconds.
			if (isPlaying())
			{
				if (mListener != null)
				{
					mListener.onTrackProgress(mPlayer.getCurrentPosition() / 1000);
				}
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	@Override
	public void PlayerEngineInit(Context context, int notifyIconRes, Class<?> launchActivity, String appName)
	{
		this.mContext = context.getApplicationContext();
		this.mNotifyIconRes = notifyIconRes;
		this.mLaunchActivity = launchActivity;
		this.mAppName = appName;
	}

	@Override
	public void PlayerEngineUninit()
	{
		cleanUp();
	}

	@Override
	public void setPlayAndSave(boolean playAndSave, String cacheDir)
	{
		this.mPlayAndSave = playAndSave;
		this.mCacheDir = cacheDir;
	}

	@Override
	public void setAppConfig(ConfigInterface config)
	{
		this.mConfig = config;
	}

	@Override
	public void setAuthListener(PlayerEnginePlayAuthListener listener)
	{
		this.mAuthListener = listener;
	}

	@Override
	public PlayerEngineListener getListener()
	{
		return mListener;
	}

	@Override
	public void setListener(PlayerEngineListener listener)
	{
		this.mListener = listener;
	}

	@Override
	public void openPlaylist(Playlist playlist)
	{
		// Releases whatever plays now without reporting a stop, since mActive is cleared right
		// after.
		cleanUp();
		mActive = false;
		this.mPlaylist = playlist;
		this.mSelectedIndex = 0;
	}

	@Override
	public Playlist getPlaylist()
	{
		return mPlaylist;
	}

	@Override
	public void play()
	{
		if (mPlaylist == null || mPlaylist.isEmpty())
		{
			return;
		}
		// With a prepared player, a paused track resumes only if the listener agrees; a track
		// already playing is left alone.
		if (mPlayer != null && mPrepared)
		{
			if (!mPlayer.isPlaying())
			{
				if (mListener != null && !mListener.onTrackStart())
				{
					return;
				}
				startPlayer();
			}
			return;
		}
		// A player not yet prepared, or a download in progress, means the entry is still being
		// opened, so repeated calls do nothing.
		if (mPlayer != null || mSaving)
		{
			// The track is still being opened.
			return;
		}
		// A refusal leaves mActive false, so no stop is ever reported for this entry.
		if (mAuthListener != null && !mAuthListener.onTrackPlayAuth(mSelectedIndex))
		{
			return;
		}
		mActive = true;
		PlaylistEntry entry = mPlaylist.getTrack(mSelectedIndex);
		if (mListener != null)
		{
			mListener.onTrackChanged(entry, true);
		}
		String url = entry.getTrack().getPlayurl();
		// On mobile data that the config forbids, a remote track fails at once as a stream error,
		// before any player is made.
		if (isRemote(url) && !networkAllowed())
		{
			streamError();
		}
		else if (mPlayAndSave && mCacheDir != null && isRemote(url))
		{
			// Only http and https URLs are saved; local paths and content URIs open directly.
			saveAndPlay(entry.getTrack(), url);
		}
		else
		{
			open(url);
		}
	}

	@Override
	public void pause()
	{
		if (isPlaying())
		{
			mPlayer.pause();
			mHandler.removeCallbacks(mProgressTask);
			cancelNotification();
			if (mListener != null)
			{
				mListener.onTrackPause();
			}
		}
	}

	@Override
	public void stop()
	{
		// mActive is read before cleanUp so onTrackStop(true) is sent once per opened track; a
		// second stop() reports nothing.
		boolean active = mActive;
		mActive = false;
		cleanUp();
		if (active && mListener != null)
		{
			mListener.onTrackStop(true);
		}
	}

	@Override
	public void Reset()
	{
		// Unlike stop(), leaves mActive set and tells the listener nothing.
		cleanUp();
	}

	@Override
	public void seekTo(int msec)
	{
		// Not queued: a seek made while a track is still opening is lost.
		if (mPlayer != null && mPrepared)
		{
			mPlayer.seekTo(msec);
		}
	}

	@Override
	public void SetVolume(int volume)
	{
		this.mVolume = volume;
		if (mPlayer != null)
		{
			// Maps 0 to 100 onto MediaPlayer's 0.0 to 1.0 for both channels, e.g. 50 gives 0.5.
			mPlayer.setVolume(volume / 100f, volume / 100f);
		}
	}

	@Override
	public boolean isPlaying()
	{
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	@Override
	public boolean isPrepared()
	{
		return mPlayer != null && mPrepared;
	}

	@Override
	public int getDuration()
	{
		return isPrepared() ? mPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition()
	{
		return isPrepared() ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Mobile data is used only when the config allows it.
	 */
	private boolean networkAllowed()
	{
		// True with no config, when the config allows mobile data, or when Wi-Fi is available.
		return mConfig == null || mConfig.getConfig().isUse3G() || APNMgr.INSTANCE.isWifiAvailable(mContext);
	}

	private static boolean isRemote(String url)
	{
		// The prefix test is case-sensitive; anything else, including content URIs and null,
		// counts as local.
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	private void open(String url)
	{
		// Raising the generation silences every earlier player and any download still posting,
		// while this player's listeners keep the new value.
		final int generation = ++mGeneration;
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		mPrepared = false;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{

			@Override
			public void onPrepared(MediaPlayer mp)
			{
				if (generation != mGeneration)
				{
					return;
				}
				mPrepared = true;
				// The player stays prepared even if the listener refuses, so a later play() can
				// start it.
				if (mListener != null && !mListener.onTrackStart())
				{
					return;
				}
				startPlayer();
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{
				if (generation == mGeneration && mListener != null)
				{
					mListener.onTrackBuffering(percent);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				if (generation != mGeneration)
				{
					return;
				}
				// The finished player is released first, so the next track always gets a new
				// MediaPlayer.
				cleanUp();
				// Advances unless the mode is single or this was the last entry; e.g. finishing
				// index 2 of 3 entries ends playback.
				if (mPlaylist.getPlaymode() != PLAYMODE_SINGLE && mSelectedIndex + 1 < mPlaylist.size())
				{
					mSelectedIndex++;
					// play() sets mActive again only if it opened the next entry; if it returned
					// early or failed at once, the flag stays false and the natural stop is
					// reported.
					mActive = false;
					play();
					if (mActive)
					{
						return;
					}
				}
				mActive = false;
				if (mListener != null)
				{
					mListener.onTrackStop(false);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				if (generation == mGeneration)
				{
					Log.w(TAG, "play error " + what + "/" + extra);
					// Returning true marks the error handled, so MediaPlayer does not follow it
					// with onCompletion.
					streamError();
				}
				return true;
			}
		});
		try
		{
			// Content URIs need the context's resolver; file paths and http URLs go straight to
			// setDataSource.
			if (url.startsWith("content://"))
			{
				player.setDataSource(mContext, Uri.parse(url));
			}
			else
			{
				player.setDataSource(url);
			}
			player.setVolume(mVolume / 100f, mVolume / 100f);
			player.prepareAsync();
		}
		catch (Exception e)
		{
			Log.w(TAG, "cannot open " + url, e);
			// A bad path or URL fails here synchronously and is reported the same way as a
			// playback error.
			streamError();
		}
	}

	private void startPlayer()
	{
		mPlayer.start();
		showNotification();
		// Removing first keeps a single progress chain even when playback restarts.
		mHandler.removeCallbacks(mProgressTask);
		mHandler.post(mProgressTask);
	}

	private void streamError()
	{
		mActive = false;
		cleanUp();
		if (mListener != null)
		{
			mListener.onTrackStreamError();
		}
	}

	/**
	 * Releases the player and drops any save in progress, without telling the listener.
	 */
	private void cleanUp()
	{
		// Raising the generation here is what cancels a running download and silences the released
		// player's pending callbacks.
		mGeneration++;
		mSaving = false;
		mHandler.removeCallbacks(mProgressTask);
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		cancelNotification();
	}

	/**
	 * Downloads the remote track into the cache folder as a .tmpmusic file of its own, renames it when complete,
	 * points the track at the saved file and plays that. A file saved before is played at once.
	 */
	private void saveAndPlay(final Track track, final String url)
	{
		// The file is named by trackid, or else by the URL's hash, which may be negative (e.g.
		// -1234.mp3); the same name is found again on a later play.
		String name = TextUtils.isEmpty(track.getTrackid()) ? String.valueOf(url.hashCode()) : track.getTrackid();
		final File file = new File(mCacheDir, name + extensionOf(url));
		if (file.exists())
		{
			// Rewriting playurl to the local path makes later plays of this track local, so
			// isRemote no longer routes it here.
			track.setPlayurl(file.getAbsolutePath());
			open(file.getAbsolutePath());
			return;
		}
		// The download gets its own generation; open() raises it again only after the result is
		// accepted on the main thread.
		final int generation = ++mGeneration;
		mSaving = true;
		new Thread("PlayAndSave")
		{

			@Override
			public void run()
			{
				final boolean saved = download(url, file, generation);
				mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						// A stop, a new playlist or another track since the start drops the
						// result, though a file already renamed stays in the cache.
						if (generation != mGeneration)
						{
							return;
						}
						mSaving = false;
						if (saved)
						{
							track.setPlayurl(file.getAbsolutePath());
							open(file.getAbsolutePath());
						}
						else
						{
							streamError();
						}
					}
				});
			}
		}.start();
	}

	private boolean download(String url, File file, final int generation)
	{
		// The temporary name adds the generation, e.g. 42.mp3.7.tmpmusic, so two downloads of one
		// track never write the same file.
		File tmp = new File(file.getPath() + "." + generation + TEMPORARY_SUFFIX);
		HttpURLConnection conn = null;
		try
		{
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return false;
			}
			// This is -1 when the server sends no length; then no percent is posted and no length
			// check is made.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try
			{
				byte[] buf = new byte[8192];
				int read;
				int done = 0;
				int lastPercent = -1;
				while ((read = in.read(buf)) != -1)
				{
					// The worker reads the volatile field: once cleanUp or a new track raises it,
					// the copy stops mid-stream and the partial file is deleted.
					if (generation != mGeneration)
					{
						return false;
					}
					out.write(buf, 0, read);
					done += read;
					if (total > 0)
					{
						// Long arithmetic keeps done * 100 from overflowing past about 21 MB; e.g.
						// 4096 of 8192 bytes gives 50, and each percent is posted once.
						final int percent = (int) (done * 100L / total);
						if (percent != lastPercent)
						{
							lastPercent = percent;
							postBuffering(percent, generation);
						}
					}
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			// A body shorter or longer than a known length fails the save.
			if (total > 0 && tmp.length() != total)
			{
				return false;
			}
			return tmp.renameTo(file);
		}
		catch (Exception e)
		{
			Log.w(TAG, "cannot save " + url, e);
			return false;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			// Removes the partial file on any failure; after a successful rename there is nothing
			// left to delete.
			tmp.delete();
		}
	}

	private void postBuffering(final int percent, final int generation)
	{
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				// Checked on the main thread, so percents posted before a stop are dropped.
				if (generation == mGeneration && mListener != null)
				{
					mListener.onTrackBuffering(percent);
				}
			}
		});
	}

	/**
	 * The URL path's extension, e.g. ".mp3"; ".mp3" when it has none.
	 */
	private static String extensionOf(String url)
	{
		// Falls back to the whole string if the URL cannot be parsed; otherwise the query and
		// fragment are left out.
		String path = url;
		try
		{
			path = new URL(url).getPath();
		}
		catch (Exception e)
		{
		}
		int slash = path.lastIndexOf('/');
		int dot = path.lastIndexOf('.');
		// The dot must lie in the last segment with at most four characters after it: /a/song.flac
		// gives .flac, /stream/123 gives .mp3.
		if (dot > slash && path.length() - dot <= 5)
		{
			return path.substring(dot);
		}
		return ".mp3";
	}

	private void showNotification()
	{
		// Nothing is shown before PlayerEngineInit supplies the context and activity.
		if (mContext == null || mLaunchActivity == null)
		{
			return;
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(mContext, mLaunchActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26)
		{
			// A channel is required from API 26; creating an existing one again is a no-op.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mAppName,
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(mContext);
		}
		PlaylistEntry entry = mPlaylist != null && !mPlaylist.isEmpty() ? mPlaylist.getTrack(mSelectedIndex) : null;
		String text = entry != null && entry.getTrack() != null ? entry.getTrack().getTrack() : null;
		builder.setSmallIcon(mNotifyIconRes).setContentTitle(mAppName).setContentText(text).setContentIntent(pi)
				.setOngoing(true);
		nm.notify(NOTIFY_ID, builder.build());
	}

	private void cancelNotification()
	{
		// Guards calls made before PlayerEngineInit, e.g. cleanUp from openPlaylist.
		if (mContext != null)
		{
			((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		}
	}
}
