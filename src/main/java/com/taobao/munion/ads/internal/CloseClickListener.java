/*
 * Starts the owner's slide-out when the close button is tapped; the actual teardown happens later,
 * in AnimationEndListener.
 */
package com.taobao.munion.ads.internal;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final NativeWebView owner;

	CloseClickListener(NativeWebView nativeWebView)
	{
		this.owner = nativeWebView;
	}

	@Override
	public void onClick(View view)
	{
		owner.hide();
	}
}
