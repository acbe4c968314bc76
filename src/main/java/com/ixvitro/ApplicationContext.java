/*
 * Android application object that keeps a static reference to itself and hands out shared service
 * objects: cache, config, database, downloads, player, playlists, payment, weibo and analytics.
 * Each getter builds its object on the first call and returns that same object afterwards. Several
 * getters call others: downloads and the player pull in the config manager, and the playlist
 * manager pulls in the database and the player. When a download finishes, the listener starts a
 * background task that marks the track as downloaded and then reports the job back to the download
 * manager on the main thread.
 */
package com.ixvitro;

import android.app.Application;
import android.os.AsyncTask;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.torvira.comm.BaseCommon;
import com.torvira.comm.Caller;
import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.WSError;
import com.torvira.comm.cache.CacheInterface;
import com.torvira.comm.cache.DataCacheManager;
import com.torvira.comm.config.ConfigInterface;
import com.torvira.comm.config.ConfigManager;
import com.torvira.comm.pay.PayInterface;
import com.torvira.comm.pay.PayManager;
import com.torvira.comm.weibo.WeiboInterface;
import com.torvira.comm.weibo.WeiboManager;
import com.torvira.db.Database;
import com.torvira.db.DatabaseImpl;
import com.torvira.download.DownloadInterface;
import com.torvira.download.DownloadJob;
import com.torvira.download.DownloadJobListener;
import com.torvira.download.DownloadManager;
import com.torvira.media.PlayerEngine;
import com.torvira.media.PlayerEngineManager;
import com.torvira.media.PlayerEnginePlayAuthListener;
import com.torvira.playlist.PlaylistManager;
import com.torvira.playlist.PlaylistManagerImple;
import com.ixvitro.activity.InitActivity;
import com.ixvitro.manager.GoogleAnalyticsManager;
import com.ixvitro.utils.CatchExceptionUtil;
import com.ixvitro.utils.UiCommon;

public class ApplicationContext extends Application
{

	/**
	 * Set in onCreate, so getInstance returns null for any caller that runs before the application
	 * has been created.
	 */
	private static ApplicationContext instance;

	private GoogleAnalyticsTracker mtracker;

	private CacheInterface mCacheInterface;

	private ConfigInterface mConfigInterface;

	private DownloadInterface mDownloadInterface;

	private PlayerEngine mIntentPlayerEngine;

	private PayInterface mPayPayInterface;
	
	private WeiboInterface mWeiboInterface;

	private Database mDatabaseEngine;

	private PlaylistManager playlistManager;

	/**
	 * Given to the player engine in getPlayerEngineManager; it approves every track index by
	 * always returning true.
	 */
	private PlayerEnginePlayAuthListener AuthListener = new PlayerEnginePlayAuthListener()
	{

		@Override
		public boolean onTrackPlayAuth(Integer index)
		{
			return true;
		}
	};

	public static ApplicationContext getInstance()
	{
		return instance;
	}

	/**
	 * Attached to the download manager when that manager is first built; only downloadEnded does
	 * any work.
	 */
	private DownloadJobListener downloadJobListener = new DownloadJobListener()
	{

		@Override
		public void downloadStarted()
		{
		}

		@Override
		public void downloadEnded(DownloadJob job)
		{
			new downloadEndTask(job).execute((Void) null);

		}

		@Override
		public void downloadError(DownloadJob job)
		{
		}

		@Override
		public void downloadPause(DownloadJob job)
		{
		}
	};

	/**
	 * The flag is set in doInBackground, off the main thread. onPostExecute then runs on the main
	 * thread and passes the same job to setDownloadedStatus.
	 */
	private class downloadEndTask extends AsyncTask<Void, WSError, DownloadJob>
	{

		DownloadJob mJob = null;

		public downloadEndTask(DownloadJob job)
		{

			this.mJob = job;
		}

		@Override
		protected DownloadJob doInBackground(Void... params)
		{

			mJob.getPlaylistEntry().getTrack().setDownloaded(1);
			return mJob;
		}

		@Override
		protected void onPostExecute(DownloadJob result)
		{

			super.onPostExecute(result);
			ApplicationContext.getInstance().getDownloadManager().setDownloadedStatus(result);
			result.getPlaylistEntry().getTrack();

		}

	}

	@Override
	public void onCreate()
	{

		super.onCreate();
		// Must be set before the next lines, because getCacheManager is reached through
		// getInstance(), which would otherwise still be null.
		this.instance = this;

		Caller.setAppConfig(this.getConfigManager());
		Caller.setRequestCache(getInstance().getCacheManager(), this.getApplicationContext());

		CatchExceptionUtil.catchException(ApplicationContext.this.instance);

	}

	/**
	 * The tracker ID comes from the carrier checks, tested in order: isLianTong, then isDianXin,
	 * then a default. After the session starts, the referrer is built from the network name,
	 * API_ID and app version, giving
	 * "utm_campaign=<network>&utm_source=<API_ID>&utm_medium=<version>".
	 */
	public GoogleAnalyticsTracker getAnalyticsTracker()
	{
		if (mtracker == null)
		{
			mtracker = GoogleAnalyticsTracker.getInstance();
			String ID = "";
			if (UiCommon.isLianTong())
			{
				ID = "UA-XXXXXXX-1";
			}
			else if (UiCommon.isDianXin())
			{
				ID = "UA-XXXXXXX-2";
			}
			else
			{
				ID = "UA-XXXXXXX-3";
			}
			mtracker.startNewSession(ID, this);
			String referrer = "utm_campaign=" + GoogleAnalyticsManager.getNetworkName(instance) + "&utm_source="
					+ UiCommon.API_ID + "&utm_medium=" + BaseCommon.INSTANCE.getVersion(instance);
			mtracker.setReferrer(referrer);
		}
		return mtracker;
	}

	public CacheInterface getCacheManager()
	{

		if (mCacheInterface == null)
		{
			this.mCacheInterface = new DataCacheManager();
			// The cache is rooted at DEFAULT_DATA_CACHEPATH, the same path the player engine uses
			// for play-and-save.
			this.mCacheInterface.CacheInitialization(UiCommon.DEFAULT_DATA_CACHEPATH);
		}

		return this.mCacheInterface;
	}

	public ConfigInterface getConfigManager()
	{

		if (mConfigInterface == null)
		{
			this.mConfigInterface = new ConfigManager();
			// The config manager and the database share DEFAULT_DATA_DBPATH.
			this.mConfigInterface.ConfigInitialization(this.getInstance().getApplicationContext(),
					UiCommon.DEFAULT_DATA_DBPATH);
		}
		return this.mConfigInterface;
	}

	public Database getDBEngineManager()
	{

		if (mDatabaseEngine == null)
			this.mDatabaseEngine = new DatabaseImpl(this.getApplicationContext(), UiCommon.DEFAULT_DATA_DBPATH);
		return this.mDatabaseEngine;
	}

	public DownloadInterface getDownloadManager()
	{
		if (mDownloadInterface == null)
		{
			this.mDownloadInterface = new DownloadManager();
			this.mDownloadInterface.downloadInitialization(this.instance.getApplicationContext(),
					UiCommon.DEFAULT_DATA_MUSICPATH);
			this.mDownloadInterface.setAppConfig(getInstance().getConfigManager());
			this.mDownloadInterface.setListener(downloadJobListener);
			// The saved download list is restored and then every job is stopped, so no restored
			// download runs just because the manager was created.
			mDownloadInterface.loadDownloadlist();
			mDownloadInterface.stopDownloadAll();
		}

		return this.mDownloadInterface;
	}

	public PayInterface getPayManager()
	{

		if (mPayPayInterface == null)
		{
			this.mPayPayInterface = new PayManager();
		}

		return this.mPayPayInterface;
	}

	public PlayerEngine getPlayerEngineManager()
	{
		if (mIntentPlayerEngine == null)
		{
			this.mIntentPlayerEngine = new PlayerEngineManager();
			this.mIntentPlayerEngine.PlayerEngineInit(ApplicationContext.getInstance().getApplicationContext(),
					R.drawable.stat_notify, InitActivity.class, instance.getString(R.string.app_name));
			// Enables play-and-save into the shared cache path.
			this.mIntentPlayerEngine.setPlayAndSave(true, UiCommon.DEFAULT_DATA_CACHEPATH);
			this.mIntentPlayerEngine.setAppConfig(ApplicationContext.getInstance().getConfigManager());
			this.mIntentPlayerEngine.setAuthListener(AuthListener);
		}
		return this.mIntentPlayerEngine;
	}

	public PlaylistManager getPlaylistManager()
	{
		if (playlistManager == null)
		{
			// The field is assigned before the next call, so the nested getPlaylistManager()
			// returns this object instead of building another one. If initialization returns a
			// playlist, it is opened in the player engine, which creates the engine if it does not
			// yet exist.
			this.playlistManager = new PlaylistManagerImple();
			Playlist playlistTemp = ApplicationContext.getInstance().getPlaylistManager()
					.PlaylistInitialization(this.getInstance().getApplicationContext(), this.getDBEngineManager());
			if (playlistTemp != null)
			{
				ApplicationContext.getInstance().getPlayerEngineManager().openPlaylist(playlistTemp);
			}

		}
		return this.playlistManager;
	}

	/**
	 * 获取微博类
	 * 
	 * @return WeiboInterface
	 */
	public WeiboInterface getWeiboManager()
	{
		if (mWeiboInterface == null)
		{
			this.mWeiboInterface = new WeiboManager();
			this.mWeiboInterface.WeiboInitialization(this.instance.getApplicationContext());
		}
		return mWeiboInterface;
	}

}
