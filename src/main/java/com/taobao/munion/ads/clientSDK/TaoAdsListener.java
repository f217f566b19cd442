package com.taobao.munion.ads.clientSDK;

/**
 * Receives the ad client's events: 1001 request started, 1002 ad received, 1003 no ad,
 * 1004 ad shown, 1005 invalid ad, 1006 ad clicked.
 */
public interface TaoAdsListener {
	void onAdEvent(int eventType, String eventMsg);
}
