package com.taobao.munion.ads.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads and decodes the ads' images, keeping each for a while in a cache shared by all.
 */
public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	/** How long a downloaded image stays in the cache. */
	static final long CACHE_MILLIS = 10 * 60 * 1000L;

	public enum Type {
		AD_IMAGE, BG_IMAGE, ICON_IMAGE, LOGO_IMAGE
	}

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Map<String, Long> cachedAt = new HashMap<String, Long>();

	/**
	 * The image at url, from the cache or downloaded; null for a null url or on any failure.
	 */
	public Bitmap getBitmap(String url, Type type) {
		if (url == null) {
			return null;
		}
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			byte[] data = AdUtils.readAll(conn.getInputStream());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				synchronized (cache) {
					cache.put(url, bitmap);
					cachedAt.put(url, System.currentTimeMillis());
				}
			}
			return bitmap;
		} catch (Exception e) {
			Log.d(TAG, "failed to get " + type + " " + url + ": " + e);
			return null;
		}
	}

	/** Drops the images that have been in the cache longer than CACHE_MILLIS. */
	public static void clearExpiredCache() {
		long now = System.currentTimeMillis();
		synchronized (cache) {
			for (Iterator<Map.Entry<String, Long>> it = cachedAt.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Long> entry = it.next();
				if (now - entry.getValue() > CACHE_MILLIS) {
					cache.remove(entry.getKey());
					it.remove();
				}
			}
		}
	}
}
