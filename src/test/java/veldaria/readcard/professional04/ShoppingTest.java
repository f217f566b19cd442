/*
 * Checks the shop behind the 淘宝挂图 button. readcard queries goods through its TopAndroidClient,
 * stores them in allList.goodslist and starts GoodsList, which fills the item slots and opens
 * their links. The failure tests swap in a client that answers at once and expect a closed
 * progress dialog, one toast and no goods. Also covered are the sign-in callback's parsing and
 * GoodsList's static bitmap and HTML helpers.
 */
package veldaria.readcard.professional04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.api.TopTqlListener;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	private static String text(GoodsList list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void shopFillsTheSlotsWithTheGoodsOverTheCommissionAndBuysThem() {
		ActivityController<readcard> app = Screens.startApp();
		app.get().findViewById(R.id.btn_buy_list).performClick();
		// The query answers asynchronously, so the test waits until an activity has been started.
		Screens.waitFor(() -> shadowOf(app.get()).peekNextStartedActivity() != null);
		Intent started = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(GoodsList.class.getName(), started.getComponent().getClassName());
		assertEquals(8, app.get().allList.goodslist.size());

		GoodsList list = Robolectric.buildActivity(GoodsList.class, started).setup().get();
		assertEquals("有声挂图 宝宝认知交通工具", text(list, R.id.tv_title_01));
		assertEquals("幼儿有声挂图全套8张", text(list, R.id.tv_title_02));
		assertEquals("45.00", text(list, R.id.tv_price_02));
		assertEquals("启蒙乐园", text(list, R.id.tv_shop_02));
		assertEquals("上海", text(list, R.id.tv_local_02));
		assertEquals("有声挂图 数字与颜色", text(list, R.id.tv_title_03));
		assertEquals("早教有声挂图 水果蔬菜", text(list, R.id.tv_title_04));
		assertEquals("有声挂图 唐诗三百首", text(list, R.id.tv_title_05));

		// Each buy control opens the item's click address in the browser.
		list.findViewById(R.id.iv_bug_02).performClick();
		Intent buy = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://s.click.example.com/t?e=3", buy.getDataString());

		// This control opens the mobile login page.
		list.findViewById(R.id.tv_daohang_02).performClick();
		assertEquals("http://login.m.taobao.com/login.htm", shadowOf(list).getNextStartedActivity().getDataString());
		app.pause().stop().destroy();
	}

	/** Taps 淘宝挂图, the query answered by the given JSON or failing with the given exception: the shop fails. */
	private static void shopFailsOnTheAnswer(readcard menu, Object answer) throws Exception {
		// Replaces readcard's private client with one whose tql calls onException or onComplete
		// immediately on the calling thread.
		Field client = readcard.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(menu, new TopAndroidClient() {
			@Override
			public void tql(String ql, Long userId, TopTqlListener listener, boolean async) {
				if (answer instanceof Exception) {
					listener.onException((Exception) answer);
				} else {
					listener.onComplete((String) answer);
				}
			}
		});
		int toasts = ShadowToast.shownToastCount();
		menu.findViewById(R.id.btn_buy_list).performClick();
		// A failure must close the progress dialog, show exactly one toast and start nothing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("加载淘宝商品失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals(0, menu.allList.goodslist.size());
	}

	@Test
	public void aFailedOrIncompleteQueryClosesTheProgressAndAddsNoGoods() throws Exception {
		ActivityController<readcard> app = Screens.startApp();
		shopFailsOnTheAnswer(app.get(), new IOException("no network"));
		String good = "{\"title\":\"t\",\"price\":\"1\",\"click_url\":\"u\",\"pic_url\":\"p\",\"volume\":\"1\","
				+ "\"item_location\":\"l\",\"nick\":\"n\",\"commission\":\"1\"}";
		// One item lacks its price, and the whole answer is rejected rather than stored in part.
		shopFailsOnTheAnswer(app.get(), "{\"taobaoke_items_get_response\":{\"taobaoke_items\":{\"taobaoke_item\":["
				+ good + ",{\"title\":\"no price\"}]}}}");
		// A response with no items fails as well.
		shopFailsOnTheAnswer(app.get(), "{\"taobaoke_items_get_response\":{\"total_results\":0}}");
		app.pause().stop().destroy();
	}

	private static Object signIn(String result, String field) throws Exception {
		// The sign-in result arrives as form parameters in the callback URI's fragment.
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("callback://auth#" + result));
		GoodsList list = Robolectric.buildActivity(GoodsList.class, callback).setup().get();
		Field read = GoodsList.class.getDeclaredField(field);
		read.setAccessible(true);
		return read.get(list);
	}

	@Test
	public void signInResultReachesTheListenerSubAccountFirst() throws Exception {
		String main = "taobao_user_id=1001&taobao_user_nick=%E5%A6%88%E5%A6%88&r2_expires_in=3600";
		String sub = "&sub_taobao_user_id=2002&sub_taobao_user_nick=sub";
		// The sub-account's id and nick win when they are present; otherwise the main account's
		// are used, with the percent-encoded nick decoded.
		assertEquals(2002L, signIn(main + sub, "userId"));
		assertEquals("sub", signIn(main + sub, "nick"));
		assertEquals(1001L, signIn(main, "userId"));
		assertEquals("妈妈", signIn(main, "nick"));
	}

	@Test
	public void httpBitmapAndHtmlTags() throws Exception {
		// Port 0 lets the server take any free port; the icon it serves is 40 pixels wide.
		AdServer server = new AdServer(0);
		try {
			Bitmap bitmap = GoodsList.getHttpBitmap(server.base + "/img/icon.png");
			assertNotNull(bitmap);
			assertEquals(40, bitmap.getWidth());
		} finally {
			server.stop();
		}
		// A string that is not a URL gives null, not an exception.
		assertNull(GoodsList.getHttpBitmap("no url"));

		// Tags are removed and the trailing space is trimmed; a lone "<" with no closing ">" is
		// left as it is.
		assertEquals("Shoe", GoodsList.delHTMLTag("<b>Shoe</b> "));
		assertEquals("a < b", GoodsList.delHTMLTag("a < b"));
	}
}
