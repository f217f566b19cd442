/*
 * Makes one ad request on the Timer's thread. scheduleNextRequest schedules one of these per
 * interval.
 */
package com.taobao.munion.ads;

import android.util.Log;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
	final AdView adView;

	AdRefreshTask(AdView adView) {
		this.adView = adView;
	}

	public void run() {
		Log.d("AdView", "Requesting new ads with timer: "+ adView.refreshTimer);
		adView.requestAds();
	}
}
