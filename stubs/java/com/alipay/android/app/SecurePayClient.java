/*
 * Billing stand-in for the Alipay secure-pay client, which no registry serves: every payment
 * is answered unpaid. Only a test's own call to answerPaidForTest makes it answer paid.
 */
package com.alipay.android.app;

import android.content.Context;
import android.os.Handler;

public class SecurePayClient {
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	private static boolean answerPaid = false;

	/** For tests only. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Answers the order through the callback with a message of that what and PAID or UNPAID. */
	public boolean pay(String orderInfo, Handler callback, int what, Context context) {
		callback.obtainMessage(what, answerPaid ? PAID : UNPAID).sendToTarget();
		return true;
	}
}
