package com.taobao.munion.ads.internal;

import android.app.Activity;

import com.taobao.munion.ads.clientSDK.TaoAdsListener;

/**
 * What the ad client's parts share: the activity showing the ads, the listener of its events and
 * the publisher id sent with each request.
 */
public class AdConfig {
	public static Activity currentActivity;
	public static TaoAdsListener adListener;
	public static String pid;
}
