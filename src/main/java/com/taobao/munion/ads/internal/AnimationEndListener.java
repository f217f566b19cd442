/*
 * Tears down a NativeWebView once its slide-out animation ends. It empties and hides the view,
 * destroys its WebView and re-enables the owning AdView.
 */
package com.taobao.munion.ads.internal;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
	final NativeWebView owner;

	AnimationEndListener(NativeWebView nativeWebView)
	{
		this.owner = nativeWebView;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		owner.removeAllViews();
		owner.setVisibility(View.GONE);
		owner.webView.destroy();
		owner.adView.enableAdView(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}
}
