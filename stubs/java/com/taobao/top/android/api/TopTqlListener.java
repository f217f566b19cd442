/*
 * Part of the replacement for the Taobao open-platform client (see TopAndroidClient):
 * receives a TQL query's answer.
 */
package com.taobao.top.android.api;

public interface TopTqlListener {
	void onComplete(String json);

	void onException(Exception e);
}
