/*
 * Checks three of the main menu's buttons: more, share and about. More opens payDialog, which
 * shows the card count and reports what the secure-pay client answers.
 */
package veldaria.readcard.professional04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.android.app.SecurePayClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private ActivityController<readcard> app;

	@Before
	public void start() {
		app = Screens.startApp();
	}

	@After
	public void close() {
		// Resets the client's test answer, so a paid answer cannot carry over into other tests.
		SecurePayClient.answerPaidForTest(false);
		app.pause().stop().destroy();
	}

	private String pay() {
		app.get().findViewById(R.id.btn_more).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof payDialog && dialog.isShowing());
		// The count is the four cards loaded at startup.
		assertEquals("现在有4张卡片", ((TextView) dialog.findViewById(R.id.pay_count)).getText().toString());
		dialog.findViewById(R.id.pay_button).performClick();
		// The outcome comes back through the dialog's handler, so the main looper runs until the
		// result text is set.
		Screens.waitFor(() -> ((TextView) dialog.findViewById(R.id.pay_result)).length() > 0);
		return ((TextView) dialog.findViewById(R.id.pay_result)).getText().toString();
	}

	@Test
	public void moreCountsTheEventAndTellsThePaymentsOutcome() {
		// By default the client answers unpaid, and the tap also logs the more event under
		// MobclickAgent.
		assertEquals("未支付", pay());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent more")));

		SecurePayClient.answerPaidForTest(true);
		assertEquals("支付成功,谢谢!", pay());
	}

	@Test
	public void shareHandsTheTextToTheSystemsShare() {
		app.get().findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(app.get()).getNextStartedActivity();
		// The send intent is wrapped in a chooser and travels as its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我的宝宝又新认识了许多交通工具"));
	}

	@Test
	public void aboutShowsTheDialog() {
		app.get().findViewById(R.id.btn_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof myAboutDialog && about.isShowing());
	}
}
