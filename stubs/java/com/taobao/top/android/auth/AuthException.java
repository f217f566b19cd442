/*
 * Sign-in stand-in (see AuthActivity): a sign-in that failed on the way.
 */
package com.taobao.top.android.auth;

public class AuthException extends Exception {
	private static final long serialVersionUID = 1L;

	public AuthException(String message) {
		super(message);
	}
}
