/*
 * Drives a PlayerEngineManager over one-track playlists with Robolectric's ShadowMediaPlayer and
 * records each listener callback in order. The tests cover playing a local track to its end and a
 * source that cannot be opened, which reports a stream error. They also cover play-and-save, where
 * a remote track is downloaded into a cache folder and then played from the saved file.
 */
package com.torvira.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerEngineManagerTest
{
	private final List<String> events = new ArrayList<String>();

	private PlayerEngineManager engine;

	@Before
	public void setUp()
	{
		engine = new PlayerEngineManager();
		// Init takes an icon, an Activity class and the name "app".
		engine.PlayerEngineInit(RuntimeEnvironment.getApplication(), android.R.drawable.ic_media_play, Activity.class,
				"app");
		engine.setAuthListener(new PlayerEnginePlayAuthListener()
		{
			@Override
			public boolean onTrackPlayAuth(Integer index)
			{
				events.add("auth " + index);
				return true;
			}
		});
		engine.setListener(new PlayerEngineListener()
		{
			@Override
			public boolean onTrackStart()
			{
				events.add("start");
				return true;
			}

			@Override
			public void onTrackBuffering(int percent)
			{
			}

			@Override
			public void onTrackProgress(int seconds)
			{
				events.add("progress " + seconds);
			}

			@Override
			public void onTrackPause()
			{
				events.add("pause");
			}

			@Override
			public void onTrackStop(boolean bManualStop)
			{
				events.add("stop " + bManualStop);
			}

			@Override
			public void onTrackChanged(PlaylistEntry entry, boolean bPlay)
			{
				events.add("changed " + entry.getTrack().getTrackid());
			}

			@Override
			public void onTrackStreamError()
			{
				events.add("error");
			}
		});
	}

	@Test
	public void playsOneTrackListToItsEnd()
	{
		// MediaInfo(2500, 100) makes the shadow player report a 2500 ms duration and finish
		// preparing 100 ms after preparation starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/7.mp3"), new ShadowMediaPlayer.MediaInfo(2500, 100));
		engine.openPlaylist(oneTrack("7", "/music/7.mp3"));
		engine.play();
		// 1200 ms of looper time covers the 100 ms preparation, so playback has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertTrue(engine.isPlaying());
		assertEquals(2500, engine.getDuration());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The 2500 ms track ends within the extra 3 s. Progress reports seconds 0, 1 and 2, then
		// the end gives a stop with false, meaning not a manual stop.
		assertEquals("[auth 0, changed 7, start, progress 0, progress 1, progress 2, stop false]", events.toString());
		assertFalse(engine.isPlaying());
		// The playlist is kept after the track ends.
		assertFalse(engine.getPlaylist().isEmpty());
	}

	@Test
	public void reportsStreamErrorWhenSourceCannotBeOpened()
	{
		// setDataSource on this path throws, so the engine reports error and never starts or
		// becomes prepared.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/music/8.mp3"), new IOException("no such file"));
		engine.openPlaylist(oneTrack("8", "/music/8.mp3"));
		engine.play();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[auth 0, changed 8, error]", events.toString());
		assertFalse(engine.isPrepared());
	}

	@Test
	public void savesRemoteTrackIntoCacheThenPlaysIt() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/r/9.mp3", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange ex) throws IOException
			{
				ex.sendResponseHeaders(200, 3000);
				ex.getResponseBody().write(new byte[3000]);
				ex.close();
			}
		});
		server.start();
		try
		{
			File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CACHE");
			File saved = new File(cache, "9.mp3");
			// Media info is registered only for the saved file's path, so the start event shows
			// that the engine played the saved copy rather than the URL.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(5000, 0));
			engine.setPlayAndSave(true, cache.getPath());
			Playlist playlist = oneTrack("9", "http://127.0.0.1:" + server.getAddress().getPort() + "/r/9.mp3");
			engine.openPlaylist(playlist);
			engine.play();
			long end = System.currentTimeMillis() + 5000;
			// Waits in real time, up to 5 s, for the start event, idling the main looper between
			// checks.
			while (!events.contains("start") && System.currentTimeMillis() < end)
			{
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(engine.isPlaying());
			// The saved file holds all 3000 bytes and no file with TEMPORARY_SUFFIX is left. The
			// track's play URL now points at the saved path.
			assertEquals(3000, saved.length());
			assertFalse(new File(saved.getPath() + PlayerEngineManager.TEMPORARY_SUFFIX).exists());
			assertEquals(saved.getAbsolutePath(), playlist.getTrack(0).getTrack().getPlayurl());
		}
		finally
		{
			server.stop(0);
		}
	}

	private static Playlist oneTrack(String id, String path)
	{
		Track track = new Track();
		track.setTrackid(id);
		track.setPlayurl(path);
		Playlist playlist = new Playlist();
		// Play mode 4 is set as given; each playlist built here holds one track with the given id
		// and path.
		playlist.setPlaymode(4);
		playlist.addTrack(track);
		return playlist;
	}
}
