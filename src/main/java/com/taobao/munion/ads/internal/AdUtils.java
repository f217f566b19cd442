package com.taobao.munion.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AdUtils {
	private static final String TAG = "AdUtils";
	/** The manifest meta-data that holds the ad server's address. */
	static final String SERVER_URL_KEY = "TAOADS_SERVER_URL";

	public static int getScreenWidth(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	/**
	 * GETs an ad from the server named in the manifest, with the pid when one is set. Returns the
	 * body, or null on any failure.
	 */
	public static String requestAds(Context context) {
		try {
			String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SERVER_URL_KEY);
			if (AdConfig.pid != null) {
				url += (url.contains("?") ? "&" : "?") + "pid=" + URLEncoder.encode(AdConfig.pid, "UTF-8");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.d(TAG, "ad request failed: " + e);
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Starts the update that an ad asks for: the url viewed as that type, for result with request
	 * code 0, which the activity's onActivityResult answers.
	 */
	public static void startSdkUpdate(Activity activity, String url, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), type);
		activity.startActivityForResult(intent, 0);
	}
}
