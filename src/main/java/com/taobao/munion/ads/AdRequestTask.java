/*
 * Runs one ad fetch on a shared cached thread pool. It reports start (1001), fetches with AdUtils,
 * then either passes the trimmed response to AdView (1002) or, on a null or blank response,
 * reports 1003 and schedules the next attempt.
 */
package com.taobao.munion.ads;

import android.content.Context;

import com.taobao.munion.ads.internal.AdConfig;
import com.taobao.munion.ads.internal.AdUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdRequestTask implements Runnable {
	/**
	 * Created on the first start, shared by every instance, and never reset.
	 */
	private static Executor executor = null;
	private Context context;
	private AdView adView;

	public AdRequestTask(Context context, AdView adView) {
		this.context = context;
		this.adView = adView;
	}

	public final void start() {
		if (AdRequestTask.executor == null) {
			AdRequestTask.executor = Executors.newCachedThreadPool();
		}
		AdRequestTask.executor.execute(this);
	}

	public void run() {
		if (AdConfig.adListener != null) {
			AdConfig.adListener.onAdEvent(1001,
					"Start request ad");
		}
		String data = AdUtils.requestAds(this.context);
		if (data != null) {
			data = data.trim();
		}
		if (data == null || "".equals(data)) {
			// failed
			if (AdConfig.adListener != null) {
				AdConfig.adListener.onAdEvent(1003,
						"Get null ad");
			}
			adView.scheduleNextRequest();
		} else {
			// succeed
			if (AdConfig.adListener != null) {
				AdConfig.adListener.onAdEvent(1002,
						"Get ad success");
			}
			// Runs on the pool thread. AdView posts the visible swap to its Handler.
			adView.handleAdResponse(data);
		}
	}
}
