/*
 * Posted to AdView's handler once a new ad has been rendered. The very first time, it adds the
 * first container and slides it in. After that, it slides out whichever container is visible, and
 * AdAnimationListener finishes the swap.
 */
package com.taobao.munion.ads;

import com.taobao.munion.ads.internal.AdConfig;

class AdShowRunnable implements Runnable {
	final AdView adView;

	AdShowRunnable(AdView adView) {
		this.adView = adView;
	}

	public void run() {
		if (adView.showFirst) {
			if (adView.firstShow) {
				adView.addView(adView.firstContainer, adView
						.createCenteredParams());
				adView.firstContainer.startAnimation(adView.slideInAnimation);
				adView.firstShow = false;
				adView.showFirst = false;
				if (AdConfig.adListener != null) {
					AdConfig.adListener.onAdEvent(1004,
							"show ad");
				}
			} else {
				adView.secondContainer.startAnimation(adView.slideOutAnimation);
			}
		} else {
			adView.firstContainer.startAnimation(adView.slideOutAnimation);
		}
	}
}
