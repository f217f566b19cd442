/*
 * Sign-in stand-in (see AuthActivity): a sign-in result that carries an error.
 */
package com.taobao.top.android.auth;

public class AuthError {
	private final String error;

	public AuthError(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
