package veldaria.readcard.professional04;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the app started to its main menu, and waiting on the app's own threads. */
public class Screens {

	/** Runs the main looper, its clock going on, until the condition holds; ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * How many sounds the pool has played. The cards' sounds load from asset file descriptors,
	 * which Robolectric gives no sound ids, so only the pool's own record of plays tells.
	 */
	public static int soundsPlayed(SoundPool pool) throws Exception {
		Field played = shadowOf(pool).getClass().getDeclaredField("playedSounds");
		played.setAccessible(true);
		return ((List<?>) played.get(shadowOf(pool))).size();
	}

	/** Starts readcard from the manifest and waits until its cards are loaded and the menu shows. */
	public static ActivityController<readcard> startApp() {
		final ActivityController<readcard> app = Robolectric.buildActivity(readcard.class).setup();
		waitFor(() -> app.get().findViewById(R.id.main_info).getVisibility() == View.VISIBLE);
		return app;
	}
}
