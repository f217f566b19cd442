/*
 * Full-screen overlay that shows a web page with a loading indicator and a close button, sliding
 * up from the bottom and back down. The constructor builds the tree: contentLayout holds the
 * WebView with loadingLayout stacked over it, and the close button sits at the top right.
 * ProgressWebViewClient toggles loadingLayout while pages load. hide(), reached from the close
 * button or the back key, plays slideOutAnimation, whose AnimationEndListener destroys the WebView
 * and re-enables adView.
 */
package com.taobao.munion.ads.internal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.munion.ads.AdView;

public class NativeWebView extends RelativeLayout
{
	/**
	 * Computed once at class load from AdConfig.currentActivity, so that activity must be set
	 * before this class is first used. At density 2.0, 30 dp is 60 px.
	 */
	private static final int ICON_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                                                     30,
	                                                                     AdConfig.currentActivity.getResources()
	                                                                                             .getDisplayMetrics());
	private static final int ICON_MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                                                       10,
	                                                                       AdConfig.currentActivity.getResources()
	                                                                                               .getDisplayMetrics());

	WebView webView;
	RelativeLayout loadingLayout;
	AdView adView;

	private Context context;
	/**
	 * Fixed IDs let RelativeLayout rules refer to siblings; for example, loadingText is placed
	 * BELOW progressBarId.
	 */
	private final int webViewId = 1004;
	private final int progressBarId = 1005;
	private final int loadingTextId = 1006;
	private final int closeButtonId = 1009;
	private final int loadingLayoutId = 2002;
	private final int containerId = 2003;
	public Animation slideInAnimation;
	public Animation slideOutAnimation;

	private RelativeLayout contentLayout;
	private ProgressBar progressBar;
	private ImageView closeButton;
	private TextView loadingText;
	private RelativeLayout.LayoutParams layoutParams;

	public NativeWebView(Context context, AdView adView)
	{
		super(context);

		this.context = context;
		this.adView = adView;

		// web view
		contentLayout = new RelativeLayout(this.context);
		contentLayout.setId(containerId);
		webView = new WebView(this.context);
		webView.setId(webViewId);
		webView.setFocusable(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setSupportZoom(true);

		webView.setFocusableInTouchMode(true);
		webView.setWebViewClient(new ProgressWebViewClient(this));

		// loading ui
		loadingLayout = new RelativeLayout(this.context);
		loadingLayout.setId(loadingLayoutId);
		// Stays hidden until ProgressWebViewClient.onPageStarted shows it.
		loadingLayout.setVisibility(View.GONE);

		progressBar = new ProgressBar(this.context);
		progressBar.setId(progressBarId);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.addView(progressBar, layoutParams);

		loadingText = new TextView(this.context);
		loadingText.setId(loadingTextId);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setText("页面加载中...");
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, progressBarId);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingLayout.addView(loadingText, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(webView, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the WebView so it draws on top of it while visible.
		contentLayout.addView(loadingLayout, layoutParams);

		// close button
		closeButton = new ImageView(this.context);
		closeButton.setId(closeButtonId);
		closeButton.setClickable(true);

		// The close icon is decoded from the embedded PngImageData bytes rather than from a
		// resource.
		closeButton.setImageBitmap(BitmapFactory.decodeByteArray(PngImageData.pngBytes,
		                                                         0,
		                                                         PngImageData.pngBytes.length));

		closeButton.setOnClickListener(new CloseClickListener(this));

		// layout
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(contentLayout, layoutParams);

		layoutParams = null;
		layoutParams = new RelativeLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = ICON_MARGIN;
		layoutParams.topMargin = ICON_MARGIN;
		addView(closeButton, layoutParams);

		// animation
		layoutParams = null;

		// Starts one screen height below its place and rises into position in 500 ms. Within this
		// class only slideOutAnimation is ever started, so whoever shows the view runs this one.
		slideInAnimation = new TranslateAnimation(0,
		                                          0,
		                                          AdUtils.getScreenHeight(this.context),
		                                          0);
		slideInAnimation.setDuration(500);

		slideOutAnimation = new TranslateAnimation(0,
		                                           0,
		                                           0,
		                                           AdUtils.getScreenHeight(this.context));
		slideOutAnimation.setDuration(500);
		// The listener tears the view down only after the slide finishes, so the view stays
		// visible while it moves.
		slideOutAnimation.setAnimationListener(new AnimationEndListener(this));
	}

	/**
	 * Only starts the animation; removing the views and destroying the WebView wait for
	 * AnimationEndListener.onAnimationEnd.
	 */
	final void hide()
	{
		startAnimation(slideOutAnimation);
	}

	public void loadUrl(String url)
	{
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean rc = false;
		// Back first walks the WebView history, and only when there is none does it close the
		// overlay. Either way the key is consumed; other keys return false so they propagate.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.d("NativeWebView", "back key down");

			if(webView != null && webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				hide();
			}

			rc = true;
		}

		return rc;
	}
}
