package veldaria.readcard.professional04;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;

/**
 * The README's start command: the ad server stand-in up on loopback, then the launcher activity
 * readcard from the manifest, run until its main menu and first ad show; it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer(AdServer.PORT);
		ActivityController<readcard> app = Screens.startApp();
		Screens.waitFor(() -> ShadowLog.getLogsForTag("veldariaTaoAds").stream().anyMatch(l -> l.msg.equals("show ad")));
		readcard menu = app.get();
		System.out.println("== " + menu.getTitle() + ": " + menu.allList.GetNumber() + " cards loaded");
		ViewGroup buttons = menu.findViewById(R.id.main_info);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			System.out.println("[" + ((Button) buttons.getChildAt(i)).getText() + "]");
		}
		ViewGroup ads = menu.findViewById(R.id.adcontainer);
		System.out.println("ad shown: " + (ads.getChildCount() > 0 && ads.getVisibility() == View.VISIBLE));
		app.pause().stop().destroy();
		server.stop();
	}
}
