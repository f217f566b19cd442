/*
 * Checks what readcard does at startup: the cards load, the menu shows and the resume is logged.
 * Also checks that only a successful return from the update saves the card names.
 */
package veldaria.readcard.professional04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadcardTest {
	private ActivityController<readcard> app;

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	@Test
	public void startLoadsTheCardsThenShowsTheMainMenu() throws Exception {
		app = Screens.startApp();
		readcard menu = app.get();
		// The loading view is hidden once the menu is visible.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.fullscreen_loading_style).getVisibility());
		// One card per picture asset, which is four here.
		assertEquals(menu.getAssets().list("picture").length, menu.allList.GetNumber());
		assertEquals(4, menu.allList.GetNumber());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onResume readcard")));
	}

	@Test
	public void returnFromTheUpdateSavesTheCardNamesAndOnlyThen() throws Exception {
		app = Screens.startApp();
		readcard menu = app.get();
		File saved = new File(menu.getFilesDir(), "cards.txt");

		// A different request code, or request code 0 with RESULT_CANCELED, must leave cards.txt
		// unwritten.
		menu.onActivityResult(1, Activity.RESULT_OK, null);
		menu.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertFalse(saved.exists());

		menu.onActivityResult(0, Activity.RESULT_OK, null);
		// Savefile writes one UTF-8 name per line, so four lines come back.
		List<String> names = Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8);
		assertEquals(4, names.size());
		assertTrue(names.containsAll(List.of("汽车", "火车", "飞机", "轮船")));
		assertEquals("升级成功,请重新运行喵喵宝宝识读卡(交通工具)", ShadowToast.getTextOfLatestToast());
	}
}
