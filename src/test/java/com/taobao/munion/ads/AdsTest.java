/*
 * Runs the ad client inside the started readcard app against a local AdServer. It watches the
 * client through three things: the messages it logs under the tag veldariaTaoAds, the containers
 * attached to the AdView, and its refreshTimer. Each test starts with the first ad already shown,
 * and the teardown destroys the activity and stops the server. The tests cover the refresh swap,
 * invalid and failed answers, clicks that open the browser or the in-app web view, update ads, and
 * the timer's life across detach and destroy.
 */
package com.taobao.munion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.munion.ads.internal.NativeWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;
import veldaria.readcard.professional04.R;
import veldaria.readcard.professional04.Screens;
import veldaria.readcard.professional04.readcard;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private AdServer server;
	private ActivityController<readcard> app;
	private AdView adView;

	@Before
	public void startWithTheFirstAd() throws Exception {
		// The server is up before the app starts, so the app's first ad request reaches it.
		server = new AdServer(AdServer.PORT);
		app = Screens.startApp();
		// The tests rely on the AdView being the first child of the adcontainer view.
		adView = (AdView) ((ViewGroup) app.get().findViewById(R.id.adcontainer)).getChildAt(0);
		// Runs the main looper until the first ad is displayed, so every test begins from the same
		// state.
		Screens.waitFor(() -> events().contains("show ad"));
	}

	@After
	public void close() {
		// The detach test destroys the activity itself and sets app to null, so the teardown skips
		// a second destroy.
		if (app != null) {
			app.pause().stop().destroy();
		}
		server.stop();
	}

	private static List<String> events() {
		// The messages logged under the ad tag, in order; the tests read them as the client's
		// event trail.
		return ShadowLog.getLogsForTag("veldariaTaoAds").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static boolean enabled(AdView adView) throws Exception {
		// Reads AdView's private enabled flag. The in-app tests expect it false while the web view
		// is open and true again once it has closed.
		Field enabled = AdView.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		return (Boolean) enabled.get(adView);
	}

	@Test
	public void firstAdShowsThenTheRefreshSwapsInTheOther() {
		// The first request logs exactly these three events, in this order.
		assertEquals(List.of("Start request ad", "Get ad success", "show ad"), events());
		assertSame(adView.firstContainer, adView.getChildAt(0));
		assertEquals(320, adView.firstContainer.getChildAt(0).getLayoutParams().width);
		assertNotNull(adView.refreshTimer);

		// Runs the refresh task directly instead of waiting for the timer. The answer comes on
		// another thread, so the test waits until secondContainer is attached.
		new AdRefreshTask(adView).run();
		Screens.waitFor(() -> adView.indexOfChild(adView.secondContainer) >= 0);
		assertEquals(-1, adView.indexOfChild(adView.firstContainer));
		// At least four views are expected; the one at index 2 is the ad's text, with its line
		// break kept.
		assertTrue(adView.secondContainer.getChildCount() >= 4);
		TextView text = (TextView) adView.secondContainer.getChildAt(2);
		assertEquals("宝宝有声挂图 认识交通工具 点我\n看看", text.getText().toString());
	}

	@Test
	public void invalidAnswersAndNoServerAreReported() {
		// The first answer has no type and the second is an image ad with no views; each logs
		// invalid ad.
		adView.handleAdResponse("{\"d\":[320,50],\"v\":[]}");
		adView.handleAdResponse("{\"t\":1,\"d\":[320,50]}");
		// a text ad on a colour gradient has no background image and is valid
		adView.handleAdResponse("{\"t\":2,\"d\":[320,50],\"v\":[{\"t\":\"bg\",\"c1\":\"#336699\"}]}");
		// Exactly two, so the text ad on a gradient below adds none.
		assertEquals(2, events().stream().filter("invalid ad"::equals).count());

		// With the server gone, AdUtils.requestAds returns null, and the view reports that as Get
		// null ad.
		server.stop();
		adView.requestAds();
		Screens.waitFor(() -> events().contains("Get null ad"));
	}

	@Test
	public void externalAdClickOpensTheBrowserWithTheTouchPoint() {
		// The down event at (12, 7) is recorded first, and the click URL then carries it as tpX
		// and tpY.
		adView.firstContainer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 7, 0));
		adView.firstContainer.getChildAt(0).performClick();
		Intent browse = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(server.base + "/click?ad=image&tpX=12&tpY=7", browse.getDataString());
		assertTrue(events().contains("Ad clicked"));
	}

	/**
	 * Clicking the second ad's first view should add one NativeWebView on top of the activity
	 * content and disable the AdView while it is open.
	 */
	private NativeWebView openInApp() throws Exception {
		ViewGroup content = app.get().findViewById(android.R.id.content);
		int before = content.getChildCount();
		adView.secondContainer.getChildAt(0).performClick();
		assertEquals(before + 1, content.getChildCount());
		assertFalse(enabled(adView));
		return (NativeWebView) content.getChildAt(before);
	}

	@Test
	public void inAppAdOpensTheWebViewAndCloseOrBackSlidesItOut() throws Exception {
		new AdRefreshTask(adView).run();
		Screens.waitFor(() -> adView.indexOfChild(adView.secondContainer) >= 0);

		NativeWebView web = openInApp();
		// No touch was recorded for this click, so both coordinates are -1. The WebView sits
		// inside the NativeWebView's first child.
		assertEquals(server.base + "/click?ad=text&tpX=-1&tpY=-1", shadowOf((android.webkit.WebView)
				((ViewGroup) web.getChildAt(0)).getChildAt(0)).getLastLoadedUrl());
		// Child 1 closes the view. After sliding out it is GONE and emptied, and ads are enabled
		// again.
		web.getChildAt(1).performClick();
		Screens.waitFor(() -> web.getVisibility() == View.GONE);
		assertEquals(0, web.getChildCount());
		assertTrue(enabled(adView));

		NativeWebView again = openInApp();
		// The back key is consumed and has the same effect as the close control.
		assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Screens.waitFor(() -> again.getVisibility() == View.GONE);
		assertTrue(enabled(adView));
	}

	@Test
	public void updateAdStartsTheUpdateForResult() {
		// The "u" object gives the mime type "m" and the address "u" of an update. Handling it
		// should start the update for result with request code 0, the code that readcard's
		// onActivityResult checks.
		adView.handleAdResponse("{\"t\":1,\"d\":[320,50],\"u\":{\"m\":\"application/vnd.android.package-archive\",\"u\":\""
				+ server.base + "/update.apk\"},\"v\":[{\"t\":\"bg\",\"u\":\"" + server.base + "/img/ad.png\"}]}");
		ShadowActivity.IntentForResult update = shadowOf(app.get()).getNextStartedActivityForResult();
		assertEquals(0, update.requestCode);
		assertEquals(Intent.ACTION_VIEW, update.intent.getAction());
		assertEquals("application/vnd.android.package-archive", update.intent.getType());
		assertEquals(server.base + "/update.apk", update.intent.getDataString());
	}

	@Test
	public void detachStopsTheRefreshTimerUntilAttachedAndDestroyForGood() {
		// Detaching drops the timer and attaching starts a new one.
		ViewGroup container = (ViewGroup) adView.getParent();
		container.removeView(adView);
		assertNull(adView.refreshTimer);
		container.addView(adView);
		assertNotNull(adView.refreshTimer);

		// After destroy the timer stays gone for good.
		app.pause().stop().destroy();
		app = null;
		assertNull(adView.refreshTimer);
		// a request still in flight at destroy ends without starting the timer again
		new AdRequestTask(adView.getContext(), adView).run();
		assertNull(adView.refreshTimer);
	}
}
