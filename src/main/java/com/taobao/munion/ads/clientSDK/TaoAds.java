package com.taobao.munion.ads.clientSDK;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.munion.ads.AdView;

/**
 * The ad client's entry point: makes the AdView for the activity and hands each call on to it.
 */
public class TaoAds {
	private final AdView adView;

	public TaoAds(Activity activity) {
		adView = new AdView(activity);
	}

	public void setContainer(ViewGroup container) {
		adView.setContainer(container);
	}

	public void setListener(TaoAdsListener listener) {
		adView.setTaoAdsListener(listener);
	}

	public void requestAds() {
		adView.requestAds();
	}

	public void TaoAdsClear() {
		adView.clear();
	}
}
