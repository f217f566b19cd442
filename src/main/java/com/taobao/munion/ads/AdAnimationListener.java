/*
 * Completes the swap between AdView's two containers once the slide-out animation ends. It removes
 * the container that slid out, adds the other one centred, slides it in, and flips showFirst so
 * the next render targets the container that just left. It is attached only to slideOutAnimation
 * and reports event 1004 after each swap.
 */
package com.taobao.munion.ads;

import android.view.animation.Animation;

import com.taobao.munion.ads.internal.AdConfig;

class AdAnimationListener implements Animation.AnimationListener {
	final AdView adView;

	AdAnimationListener(AdView adView) {
		this.adView = adView;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (adView.showFirst) {
			adView.removeView(adView.secondContainer);
			adView.addView(adView.firstContainer, adView
					.createCenteredParams());
			adView.firstContainer.startAnimation(adView.slideInAnimation);
			
			adView.showFirst = false;
		} else {
			adView.removeView(adView.firstContainer);
			adView.addView(adView.secondContainer, adView
					.createCenteredParams());
			adView.secondContainer.startAnimation(adView.slideInAnimation);
			
			adView.showFirst = true;
		}
		if (AdConfig.adListener != null) {
			AdConfig.adListener.onAdEvent(1004, "show ad");
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
