/*
 * Writes a multipart entity holding a 5000-byte file part to memory. It then checks that the last
 * count handed to the progress listener equals both the bytes written and the entity's content
 * length.
 */
package com.ixvitro.utils;

import static org.junit.Assert.assertEquals;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class RingMultiPartEntityTest {

	@Test
	public void reportsBytesWritten() throws Exception {
		RingMultiPartEntity entity = new RingMultiPartEntity();
		entity.addPart("file", new ByteArrayBody(new byte[5000], "ring.mp3"));
		// A one-element array lets the anonymous listener store a value that the test reads after
		// writeTo returns.
		final long[] last = new long[1];
		entity.setProgressListener(new RingMultiPartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				last[0] = num;
			}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);

		assertEquals(out.size(), last[0]);
		assertEquals(entity.getContentLength(), last[0]);
	}
}
