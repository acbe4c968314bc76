/*
 * Serves one 20000-byte ring from a local HttpServer and queues a good URL and a missing one in a
 * DownloadManager. It waits until one job completes and the other fails, each with its listener
 * event. It then checks the saved bytes and sizes and the path lookup by track id. Finally, a new
 * manager that loads its list again must find both jobs with their final status. The events list
 * is shared by every manager the test builds.
 */
package com.torvira.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadManagerTest
{
	/**
	 * Filled with i cast to byte, so values repeat every 256 bytes and a misplaced chunk fails the
	 * byte comparison.
	 */
	private static final byte[] RING = new byte[20000];

	private HttpServer server;

	private String base;

	private final List<String> events = new ArrayList<String>();

	@Before
	public void startServer() throws Exception
	{
		for (int i = 0; i < RING.length; i++)
		{
			RING[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException
			{
				// Only this path is served; anything else gets a 404, and -1 tells HttpServer
				// there is no body.
				if (ex.getRequestURI().getPath().equals("/ring/100.mp3"))
				{
					ex.sendResponseHeaders(200, RING.length);
					OutputStream out = ex.getResponseBody();
					out.write(RING);
					out.close();
				}
				else
				{
					ex.sendResponseHeaders(404, -1);
					ex.close();
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	@Test
	public void downloadsIntoFolderAndFailsOnMissingFile() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getFilesDir(), "MUSIC");
		DownloadManager manager = newManager(app, dir);

		manager.addToDownloadQueue(entry("100", base + "/ring/100.mp3"));
		manager.addToDownloadQueue(entry("101", base + "/ring/missing.mp3"));
		DownloadJob done = waitFor(manager, "100", DownloadJob.STATUS_COMPLETED, "ended 100");
		waitFor(manager, "101", DownloadJob.STATUS_FAILED, "error 101");

		// The job saves into the folder under the track id plus ".mp3".
		File file = new File(dir, "100.mp3");
		assertArrayEquals(RING, Files.readAllBytes(file.toPath()));
		// Progress is a percentage, 100 once all 20000 bytes are in.
		assertEquals(100, done.getProgress());
		assertEquals(RING.length, done.getTotalSize());
		assertEquals(RING.length, done.getDownloadedSize());
		Track idOnly = new Track();
		idOnly.setTrackid("100");
		// A Track holding only the id is enough to find the saved file's path.
		assertEquals(file.getPath(), manager.getSaveRingingFilePath(idOnly));
		// Neither the finished job nor the failed one counts as downloading.
		assertEquals(0, manager.getDownloadingCount());

		// The list is kept for the next start.
		DownloadManager next = newManager(app, dir);
		// The second manager has jobs only through loadDownloadlist, which reads back what the
		// first manager kept. The failed job returns too, but not in the completed list.
		next.loadDownloadlist();
		assertEquals(DownloadJob.STATUS_COMPLETED, next.getDownloadJobById("100", 1).getDownloadStatus());
		assertEquals(1, next.getCompletedDownloads().size());
		assertEquals(DownloadJob.STATUS_FAILED, next.getDownloadJobById("101", 1).getDownloadStatus());
	}

	private DownloadManager newManager(Application app, File dir)
	{
		DownloadManager manager = new DownloadManager();
		manager.downloadInitialization(app, dir.getPath());
		// Only end and error events are recorded, tagged with the track id; start and pause are
		// ignored.
		manager.setListener(new DownloadJobListener()
		{
			@Override
			public void downloadStarted()
			{
			}

			@Override
			public void downloadEnded(DownloadJob job)
			{
				events.add("ended " + job.getPlaylistEntry().getTrack().getTrackid());
			}

			@Override
			public void downloadError(DownloadJob job)
			{
				events.add("error " + job.getPlaylistEntry().getTrack().getTrackid());
			}

			@Override
			public void downloadPause(DownloadJob job)
			{
			}
		});
		return manager;
	}

	private static PlaylistEntry entry(String id, String url)
	{
		Track track = new Track();
		track.setTrackid(id);
		track.setPlayurl(url);
		PlaylistEntry entry = new PlaylistEntry();
		entry.setTrack(track);
		return entry;
	}

	/**
	 * Waits, at most 10 s, for the job's status and the listener's event.
	 */
	private DownloadJob waitFor(DownloadManager manager, String id, int status, String event)
			throws InterruptedException
	{
		// Polls every 20 ms, idling the main looper so anything the manager posted there runs. It
		// stops once both the status and the event match; the asserts after it list the events
		// seen if time ran out.
		long end = System.currentTimeMillis() + 10000;
		DownloadJob job = manager.getDownloadJobById(id, 1);
		while ((job.getDownloadStatus() != status || !events.contains(event)) && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(status, job.getDownloadStatus());
		assertTrue(events.toString(), events.contains(event));
		return job;
	}
}
