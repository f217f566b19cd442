/*
 * Shows the owner's loading layer while a page loads and keeps every link navigation inside the
 * same WebView.
 */
package com.taobao.munion.ads.internal;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient
{
	final NativeWebView owner;

	ProgressWebViewClient(NativeWebView nativeWebView)
	{
		super();
		this.owner = nativeWebView;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		owner.loadingLayout.setVisibility(View.GONE);
		super.onPageFinished(view,
		                     url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap bitmap)
	{
		owner.loadingLayout.setVisibility(View.VISIBLE);
		super.onPageStarted(view,
		                    url,
		                    bitmap);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
