/*
 * Handles a tap on an ad element. It reports event 1006, appends the touch point that the
 * AdContainer recorded last, and opens the result one of two ways. Either it goes into a
 * NativeWebView laid over the activity's content view, or it goes to an external viewer through
 * ACTION_VIEW. The container caches that content view so later in-app clicks reuse it.
 */
package com.taobao.munion.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.munion.ads.internal.AdConfig;
import com.taobao.munion.ads.internal.NativeWebView;

class AdClickListener implements View.OnClickListener {
	final AdContainer container;
	private final String url;
	private final boolean inAppBrowser;

	AdClickListener(AdContainer container, final String url,
			final boolean inAppBrowser) {
		this.container = container;
		this.url = url;
		this.inAppBrowser = inAppBrowser;
	}

	public void onClick(View view) {
		if (AdConfig.adListener != null) {
			AdConfig.adListener.onAdEvent(1006,
					"Ad clicked");
		}
		// The URL must already carry a query string, because "&tpX=" is appended directly.
		// "c?id=7" tapped at 12,30 becomes "c?id=7&tpX=12&tpY=30". Both values are -1 if no touch
		// was recorded.
		String urlWithTrackingString = this.url + "&tpX="
				+ container.getTouchX() + "&tpY=" + container.getTouchY();
		if (this.inAppBrowser) {
			if (container.contentView == null) {
				container.contentView = (ViewGroup) AdConfig.currentActivity
						.getWindow().findViewById(android.R.id.content);
			}
			// Disabled while the web view is shown, so requestAds reschedules rather than
			// fetching.
			container.adView.enableAdView(false);
			NativeWebView nativeWebView = new NativeWebView(
					AdConfig.currentActivity, container.adView);
			nativeWebView.setFocusable(true);
			nativeWebView.setFocusableInTouchMode(true);
			nativeWebView.requestFocus();
			nativeWebView.loadUrl(urlWithTrackingString);
			if (container.contentView != null) {
				container.contentView.addView(nativeWebView);
			}
			nativeWebView.startAnimation(nativeWebView.slideInAnimation);
		} else {
			Uri adURI = Uri.parse(urlWithTrackingString);
			Intent intent = new Intent(Intent.ACTION_VIEW, adURI);
			AdConfig.currentActivity.startActivity(intent);
		}
	}
}
