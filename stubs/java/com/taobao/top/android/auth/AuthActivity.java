/*
 * Sign-in stand-in for the Taobao open-platform SDK, which no registry serves. An activity
 * started with a sign-in result in its intent's data (the callback's parameters, in the query
 * or the fragment) hands them to its AuthorizeListener: an AccessToken, or an AuthError when
 * the result carries "error".
 */
package com.taobao.top.android.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.top.android.TopAndroidClient;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthActivity extends Activity {

	protected abstract TopAndroidClient getTopAndroidClient();

	protected abstract AuthorizeListener getAuthorizeListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		if (data == null) {
			return;
		}
		String parameters = data.getEncodedFragment() != null ? data.getEncodedFragment() : data.getEncodedQuery();
		Map<String, String> result = new HashMap<String, String>();
		if (parameters != null) {
			for (String pair : parameters.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					result.put(Uri.decode(pair.substring(0, equals)), Uri.decode(pair.substring(equals + 1)));
				}
			}
		}
		if (result.containsKey("error")) {
			getAuthorizeListener().onError(new AuthError(result.get("error")));
		} else {
			getAuthorizeListener().onComplete(new AccessToken(result));
		}
	}
}
