package com.ixvitro.utils;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports, while it is written, the number of bytes written so far.
 */
public class RingMultiPartEntity extends MultipartEntity {

	private ProgressListener listener;

	public RingMultiPartEntity() {
		super();
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	/**
	 * Reads the listener on each write, so a listener set after writing began still hears.
	 */
	private class CountingOutputStream extends FilterOutputStream {

		private long transferred;

		CountingOutputStream(OutputStream out) {
			super(out);
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			if (listener != null) {
				listener.transferred(transferred);
			}
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
