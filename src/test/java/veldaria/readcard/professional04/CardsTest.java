/*
 * Drives the learning and quiz screens over the four cards that holderList makes from the picture
 * assets. The main menu is opened through its buttons, and each started screen is built from the
 * recorded intent. Sound plays are counted through the SoundPool's shadow.
 */
package veldaria.readcard.professional04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
	private ActivityController<readcard> app;
	private holderList cards;

	@Before
	public void start() {
		app = Screens.startApp();
		cards = app.get().allList;
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	/**
	 * Robolectric only records startActivity, so this checks that the started intent names the
	 * screen and then builds that screen from the intent.
	 */
	private <T extends Activity> T open(int button, Class<T> screen) {
		app.get().findViewById(button).performClick();
		Intent started = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/**
	 * setImageBitmap wraps the bitmap in a BitmapDrawable, so unwrapping it lets assertSame
	 * compare against the card's own bitmap.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void learnGoesThroughTheCardsAndPlaysTheirSounds() throws Exception {
		LearnActivity learn = open(R.id.btn_start_learn, LearnActivity.class);
		ImageView picture = learn.findViewById(R.id.learn_image);
		TextView name = learn.findViewById(R.id.learn_name);
		assertEquals(cards.GetHolder(0).text.getText().toString(), name.getText().toString());

		// Next from card 0 shows card 1.
		learn.findViewById(R.id.learn_next).performClick();
		assertEquals(cards.GetHolder(1).text.getText().toString(), name.getText().toString());
		assertNotNull(cards.GetHolder(1).image);
		assertSame(cards.GetHolder(1).image, shown(picture));

		// The sounds load from asset file descriptors, so only the pool's record of plays can show
		// that a tap on the picture played one.
		int played = Screens.soundsPlayed(app.get().soundPool);
		picture.performClick();
		assertEquals(played + 1, Screens.soundsPlayed(app.get().soundPool));

		// Prev from card 1 gives (1+4-1)%4 = 0, and a second prev gives (0+4-1)%4 = 3. Next from 3
		// then wraps to (3+1)%4 = 0.
		learn.findViewById(R.id.learn_prev).performClick();
		learn.findViewById(R.id.learn_prev).performClick();
		assertEquals(cards.GetHolder(3).text.getText().toString(), name.getText().toString());
		learn.findViewById(R.id.learn_next).performClick();
		assertEquals(cards.GetHolder(0).text.getText().toString(), name.getText().toString());
	}

	@Test
	public void testPraisesTheRightPickAndKeepsTheQuestionOnAWrongOne() throws Exception {
		// ask() runs in onCreate and plays the named card's sound, so opening the screen plays one
		// sound.
		int played = Screens.soundsPlayed(app.get().soundPool);
		TestActivity test = open(R.id.btn_start_test, TestActivity.class);
		assertEquals(played + 1, Screens.soundsPlayed(app.get().soundPool));
		TextView name = test.findViewById(R.id.test_name);
		ImageView left = test.findViewById(R.id.test_left);
		ImageView right = test.findViewById(R.id.test_right);
		// On the 320-pixel-wide test screen each picture is expected to be 140 square, and the
		// right one to have a left margin of 26.
		assertEquals(320 / 2 - 20, left.getLayoutParams().width);
		assertEquals(320 / 12, ((android.widget.LinearLayout.LayoutParams) right.getLayoutParams()).leftMargin);
		// The other card is (named+1+r)%count with r below count-1, so it never equals the named
		// card.
		assertNotEquals(shown(left), shown(right));

		// The named card's bitmap is found by its name, and the picture showing it is the right
		// pick.
		String asked = name.getText().toString();
		Bitmap named = null;
		for (int i = 0; i < cards.GetNumber(); i++) {
			if (cards.GetHolder(i).text.getText().toString().equals(asked)) {
				named = cards.GetHolder(i).image;
			}
		}
		ImageView rightPick = shown(left) == named ? left : right;
		ImageView wrongPick = rightPick == left ? right : left;

		// A wrong tap only toasts; the question and its name stay.
		wrongPick.performClick();
		assertEquals("再试试", ShadowToast.getTextOfLatestToast());
		assertEquals(asked, name.getText().toString());

		// A right tap asks again. ask() never names the same card twice in a row, so the name
		// changes and one more sound plays.
		rightPick.performClick();
		assertEquals("答对了", ShadowToast.getTextOfLatestToast());
		assertNotEquals(asked, name.getText().toString());
		assertEquals(played + 2, Screens.soundsPlayed(app.get().soundPool));
	}
}
