/*
 * Sign-in stand-in (see AuthActivity): receives the sign-in's outcome.
 */
package com.taobao.top.android.auth;

public interface AuthorizeListener {
	void onComplete(AccessToken accessToken);

	void onError(AuthError error);

	void onAuthException(AuthException authException);
}
