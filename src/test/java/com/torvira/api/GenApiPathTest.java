/*
 * Checks GenApiPath.toMd5 against the standard MD5 digest of "abc", then rebuilds the signature of
 * a GetEncodePath URL from that URL's own parts.
 */
package com.torvira.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GenApiPathTest
{
	@Test
	public void signsRequestPathWithMd5OfItsParts() throws Exception
	{
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GenApiPath.toMd5("abc".getBytes("utf-8")));
		String path = GenApiPath.GetEncodePath("api", "7", "key", "{\"a\":1}", "json");
		// After the base from Constants.APIURL(0) is cut off, segment 2 holds the signature and
		// segment 5 the timestamp.
		String[] parts = path.substring(Constants.APIURL(0).length()).split("/");
		String time = parts[5];
		// The signature is the MD5 of the first two arguments, the timestamp, the JSON and the
		// key, joined by '#'.
		assertEquals(GenApiPath.toMd5(("api#7#" + time + "#{\"a\":1}#key").getBytes("utf-8")), parts[2]);
		assertTrue(path.endsWith("%7B%22a%22%3A1%7D"));
	}
}
