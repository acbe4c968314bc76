/*
 * Runs Caller's GET and POST against a local HttpServer, with a disk request cache in a temporary
 * folder. A cached GET body is served under its key once the server is gone, but only when caching
 * is requested and the key matches. A form POST is echoed back URL-encoded, and ConventStrToJson
 * gives null for input that is not JSON or is null.
 */
package com.torvira.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;
import com.torvira.comm.cache.DataCacheManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CallerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	private String url;

	@Before
	public void setUp() throws Exception
	{
		// Answers a GET with a fixed JSON body and a POST with the form it was sent.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			if ("POST".equals(exchange.getRequestMethod()))
			{
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				// Echoing the raw request body lets the POST test see exactly how Caller encoded
				// the form.
				in.transferTo(buf);
				body = buf.toByteArray();
			}
			else
			{
				body = "{\"code\":1,\"msg\":\"成功\"}".getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/phone.htm?service=x";
		DataCacheManager cache = new DataCacheManager();
		// The cache lives under the per-test temporary folder, so nothing carries over between
		// tests.
		cache.CacheInitialization(tmp.getRoot().getPath());
		Caller.setAppConfig(null);
		Caller.setRequestCache(cache, RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	@Test
	public void cachedBodyIsServedWhenServerIsGone()
	{
		String[] outMsg = new String[1];
		String body = Caller.doGet(url, "service=x", null, true, 5, outMsg);
		assertEquals("{\"code\":1,\"msg\":\"成功\"}", body);
		// outMsg[0] receives the reply's msg field.
		assertEquals("成功", outMsg[0]);
		assertNotNull(Caller.ConventStrToJson(body, "service=x", true));

		server.stop(0);
		// With the server stopped, the body comes from the cache entry that the first call stored
		// under "service=x".
		assertEquals(body, Caller.doGet(url, "service=x", null, true));
		assertNull(Caller.doGet(url, "service=x", null, false));
		// The key, not the URL, picks the cache entry: the same URL under "service=y" gives null.
		assertNull(Caller.doGet(url, "service=y", null, true));
	}

	@Test
	public void postSendsFormAndBadJsonGivesNull()
	{
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("headpic", "中 文");
		String body = Caller.doPost(url, form, "k", null, false);
		// The form is UTF-8 URL-encoded, with the space written as '+'.
		assertEquals("headpic=%E4%B8%AD+%E6%96%87", body);
		assertNull(Caller.ConventStrToJson(body, "k", true));
		assertNull(Caller.ConventStrToJson(null, null, false));
		server.stop(0);
		// The POST, made with false, stored nothing under "k", so a GET under that key fails once
		// the server is down.
		assertNull(Caller.doGet(url, "k", null, true));
	}
}
