/*
 * setImageUrl shows the placeholder, records the url as the view's current one and starts a
 * LoadTask on the shared thread pool. The task tries the cache by url, downloads and caches the
 * raw bytes on a miss, then decodes them scaled to size and optionally rounds the corners. Back on
 * the UI thread, the task shows the bitmap only while the url still matches, so when one view gets
 * several requests, the last one wins.
 */
package com.torvira.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.torvira.comm.cache.CacheInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows a default image at once and then the picture at a URL, taken from the
 * cache or downloaded into it. A picture that arrives after the view was given another URL (a
 * recycled list row) is dropped.
 */
public class RemoteImageView extends ImageView
{
	private static final String TAG = "RemoteImageView";

	/**
	 * The latest requested url. It is written in setImageUrl and read in onPostExecute, both on
	 * the UI thread.
	 */
	private String mUrl;

	public RemoteImageView(Context context)
	{
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImageUrl(String url, int defaultResId, int size, CacheInterface cache)
	{
		setImageUrl(url, defaultResId, size, false, cache);
	}

	public void setImageUrl(String url, int defaultResId, int size, boolean round, CacheInterface cache)
	{
		// The default radius is a sixth of size; for example, size 120 gives 20-pixel corners.
		setImageUrl(url, defaultResId, size, round, size / 6f, cache);
	}

	/**
	 * @param defaultResId
	 *            shown until the picture is loaded, 0 for none
	 * @param size
	 *            the picture is decoded to about this many pixels on its shorter side
	 * @param round
	 *            round the corners with cornerRadius pixels
	 */
	public void setImageUrl(String url, int defaultResId, int size, boolean round, float cornerRadius,
			CacheInterface cache)
	{
		mUrl = url;
		if (defaultResId != 0)
		{
			setImageResource(defaultResId);
		}
		else
		{
			// Clearing the drawable matters for reused views, which would otherwise keep showing
			// the previous picture while the new one loads.
			setImageDrawable(null);
		}
		// An empty url still replaces mUrl, so a load started earlier for this view is dropped
		// when it finishes.
		if (TextUtils.isEmpty(url))
		{
			return;
		}
		// The thread pool lets several views load at once, instead of queuing on AsyncTask's
		// serial default executor.
		new LoadTask(url, size, round, cornerRadius, cache).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap>
	{
		private final String url;

		private final int size;

		private final boolean round;

		private final float radius;

		private final CacheInterface cache;

		LoadTask(String url, int size, boolean round, float radius, CacheInterface cache)
		{
			this.url = url;
			this.size = size;
			this.round = round;
			this.radius = radius;
			this.cache = cache;
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			try
			{
				byte[] data = cache != null ? cache.getBytes(url) : null;
				if (data == null)
				{
					data = download(url);
					if (data == null)
					{
						return null;
					}
					if (cache != null)
					{
						// The raw downloaded bytes are cached before decoding, so each size and
						// round option decodes from the same stored picture.
						cache.putBytes(url, data);
					}
				}
				Bitmap bitmap = decode(data, size);
				if (bitmap != null && round)
				{
					bitmap = roundCorners(bitmap, radius);
				}
				return bitmap;
			}
			catch (Exception e)
			{
				Log.w(TAG, "cannot load " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if (bitmap != null && url.equals(mUrl))
			{
				setImageBitmap(bitmap);
			}
		}
	}

	private static byte[] download(String url) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 counts as no picture, and nothing is cached.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int read;
				while ((read = in.read(buf)) != -1)
				{
					out.write(buf, 0, read);
				}
				return out.toByteArray();
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	/**
	 * Decodes with the largest power-of-two step that keeps the shorter side at least size pixels.
	 */
	private static Bitmap decode(byte[] data, int size)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		// When the bounds cannot be read, both sides are -1, sample stays 1, and the second decode
		// returns null.
		int shorter = Math.min(opts.outWidth, opts.outHeight);
		int sample = 1;
		// Example: for an 800x600 picture with size 100, 600/2=300 and 600/4=150 still reach 100
		// but 600/8=75 does not, so sample is 4 and the result is about 200x150. A size of 0 or
		// less keeps full resolution.
		while (size > 0 && shorter / (sample * 2) >= size)
		{
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static Bitmap roundCorners(Bitmap bitmap, float radius)
	{
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the picture's pixels only where the rounded rectangle was drawn, which
		// leaves the corners transparent in the ARGB_8888 copy.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
