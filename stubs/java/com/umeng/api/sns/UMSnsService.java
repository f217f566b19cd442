/*
 * Stand-in for the Umeng share SDK, which no registry serves: it hands the text on to the
 * system's share, an ACTION_SEND chooser.
 */
package com.umeng.api.sns;

import android.app.Activity;
import android.content.Intent;

public class UMSnsService {

	/** Shares the text; the chooser is titled with title, or "分享" when it is null. */
	public static void share(Activity activity, String text, String title) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, title == null ? "分享" : title));
	}
}
