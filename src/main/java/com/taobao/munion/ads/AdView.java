/*
 * Host view that drives the ad cycle. requestAds starts an AdRequestTask, whose result returns to
 * handleAdResponse. That method renders into the container not on screen and calls prepareAd,
 * which posts AdShowRunnable for the animated swap and arms a Timer that calls requestAds again.
 * Lifecycle callbacks change enabled and stopped, which control fetching and scheduling.
 * setContainer must come before requestAds, which reads that container's visibility. The activity,
 * PID and listener are kept in static AdConfig fields that every AdView shares.
 */
package com.taobao.munion.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.taobao.munion.ads.clientSDK.TaoAdsListener;
import com.taobao.munion.ads.internal.AdConfig;
import com.taobao.munion.ads.internal.AdUtils;
import com.taobao.munion.ads.internal.AnimationFactory;
import com.taobao.munion.ads.internal.ImageDownloader;

import java.util.Timer;

public class AdView extends RelativeLayout {
	private static final String TAG = "AdView";

	private Ad ad;
	/**
	 * {0,0} until prepareAd replaces it with the dimensions array of the current Ad.
	 */
	private int[] adSize = new int[2];
	/**
	 * In seconds. prepareAd always sets a value from 15 to 300, so it is never 0 after the first
	 * ad.
	 */
	private int refreshIntervalSeconds = 15;
	private RelativeLayout.LayoutParams containerParams = null;
	/**
	 * False while the window lacks focus or visibility, and while the in-app browser is open.
	 * requestAds fetches only when it is true.
	 */
	private boolean enabled = true;
	protected final Handler handler = new Handler();
	Timer refreshTimer = null;
	private AdRequestTask requestTask = null;
	AdContainer firstContainer = null;
	AdContainer secondContainer = null;

	Animation slideInAnimation;
	Animation slideOutAnimation;

	/**
	 * True when firstContainer takes the next render, meaning the second is on screen or nothing
	 * has been shown yet.
	 */
	boolean showFirst = true;

	private int slideInMode = AnimationFactory.IN_DOWN;
	private int slideOutMode = AnimationFactory.OUT_DOWN;
	private ViewGroup container = null;
	/**
	 * True until AdShowRunnable adds firstContainer for the first time.
	 */
	boolean firstShow = true;
	/** Set by clear, and while detached from the window: no next request is scheduled then. */
	private boolean stopped = false;

	public AdView(Activity activity) {
		super(activity);
		AdConfig.currentActivity = activity;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		requestTask = new AdRequestTask(activity, this);
		firstContainer = new AdContainer(activity, this);
		secondContainer = new AdContainer(activity, this);
	}

	final RelativeLayout.LayoutParams createCenteredParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				this.adSize[0], this.adSize[1]);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	private void prepareAd() {
		
		// An ad carrying both link type and link URL triggers AdUtils.startSdkUpdate, separately
		// from display.
		if(ad.getLinkType() != null && ad.getLinkUrl() != null){
			AdUtils.startSdkUpdate(AdConfig.currentActivity, ad.getLinkUrl(), ad.getLinkType());
		}

		// Values outside 15..300 fall back to 30: r=10 gives 30, r=60 gives 60, and no "r" (0)
		// gives 30.
		if (ad.getRefreshInterval() >= 15 && ad.getRefreshInterval() <= 300) {
			refreshIntervalSeconds = ad.getRefreshInterval();
		} else {
			refreshIntervalSeconds = 30;
		}

		adSize = ad.getDimensions();

		// Built once on the first valid ad and reused after that. Only the slide-out carries the
		// listener, because the swap happens when it ends.
		if (slideOutAnimation == null) {
			slideOutAnimation = AnimationFactory
					.createOutAnimation(slideOutMode);
			slideOutAnimation.setDuration(500);
			slideOutAnimation.setAnimationListener(new AdAnimationListener(this));
		}
		if (slideInAnimation == null) {
			slideInAnimation = AnimationFactory
					.createInAnimation(slideInMode);
			slideInAnimation.setDuration(500);
		}
		// The Handler is bound to the thread that built this view, so view changes run there
		// rather than on the pool thread.
		handler.post(new AdShowRunnable(this));
		scheduleNextRequest();
	}

	protected synchronized void scheduleNextRequest() {
		Log.d(TAG, "Scheduled next ad request");
		// Each call arms one one-shot task on a reused Timer. When stopped, the Timer is
		// cancelled, so the cycle halts until it is restarted.
		if (refreshIntervalSeconds == 0 || stopped) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
		} else {
			if (refreshTimer == null) {
				refreshTimer = new Timer();
			}
			// 30 seconds becomes a delay of 30000 ms.
			refreshTimer.schedule(new AdRefreshTask(this),
					refreshIntervalSeconds * 1000L);
		}
	}

	protected void handleAdResponse(String data) {
		ad = new Ad(data);
		if (ad == null || !ad.isValid()) {
			// The containers are untouched, so the ad currently on screen stays visible until the
			// next attempt.
			Log.d(TAG, "get invalid ad");
			// ad load failed;
			if (AdConfig.adListener != null) {
				AdConfig.adListener.onAdEvent(1005,
						"invalid ad");
			}
			scheduleNextRequest();
		} else {
			Log.d(TAG, "get valid ad");
			// showFirst picks the hidden container, so rendering never changes the one on screen.
			if (showFirst) {
				firstContainer.renderAd(this.ad);
			} else {
				secondContainer.renderAd(this.ad);
			}
			prepareAd();
		}
	}

	/**
	 * Sets stopped so no further request is scheduled until reattachment. Cancel and purge drop
	 * any pending refresh.
	 */
	public synchronized void clear() {
		Log.d(TAG, "clear in AdView");
		stopped = true;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
		//clear image cache
		ImageDownloader.clearExpiredCache();
	}

	public void enableAdView(boolean running) {
		if (this.enabled != running) {
			this.enabled = running;
		}
	}

	protected void onAttachedToWindow() {
		Log.d(TAG, "attached to window");
		enableAdView(true);
		super.onAttachedToWindow();
		// Restarts the cycle only when detachment or clear had stopped it. On the first attach
		// stopped is false, so requestAds must start the cycle.
		synchronized (this) {
			if (stopped) {
				stopped = false;
				scheduleNextRequest();
			}
		}
	}

	protected void onDetachedFromWindow() {
		Log.d(TAG, "detached from window");
		enableAdView(false);
		clear();
		super.onDetachedFromWindow();
	}

	public void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw is fired");
		// While pressed or focused, drawing is clipped 3 px inside each edge.
		if (isPressed() || isFocused()) {
			canvas.clipRect(3, 3, getWidth() - 3, getHeight() - 3);
		}
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.d(TAG, "window focus changed");
		enableAdView(hasWindowFocus);
	}

	public void onWindowVisibilityChanged(int visibility) {
		Log.d(TAG, "window visiblity changed");
		enableAdView(visibility == View.VISIBLE);
	}

	public final synchronized void requestAds() {
		if (this.enabled) {
			Log.d(TAG, "running is true");
		}
		if (this.container.getVisibility() == View.VISIBLE) {
			Log.d(TAG, "vg is visible");
		} else {
			Log.d(TAG, "vg is invisible");
		}
		// If the view is disabled or the container is hidden, nothing is fetched. The next attempt
		// is scheduled instead, so the timer keeps polling.
		if (this.enabled && this.container.getVisibility() == View.VISIBLE) {
			this.requestTask.start();
		} else {
			Log.d(TAG, "Cancel request due to invisible adview");
			this.scheduleNextRequest();
		}
	}

	/**
	 * Adds this view to vg at full width and wrapped height; a null vg is ignored. Android allows
	 * only one parent, so a second call with another group throws.
	 */
	public void setContainer(ViewGroup vg) {
		if (vg != null) {
			this.container = vg;
			this.containerParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			vg.addView(this, this.containerParams);
		}
	}

	/**
	 * PID and listener are static in AdConfig, so the last call from any AdView wins.
	 */
	public void setPID(String pid) {
		AdConfig.pid = pid;
	}

	public void setTaoAdsListener(TaoAdsListener listener) {
		AdConfig.adListener = listener;
	}
}
