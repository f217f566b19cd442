/*
 * Sign-in stand-in (see AuthActivity): the sign-in result's parameters and when it came.
 */
package com.taobao.top.android.auth;

import java.util.Date;
import java.util.Map;

public class AccessToken {
	private final Map<String, String> additionalInformation;
	private final Date startDate = new Date();

	public AccessToken(Map<String, String> additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public Map<String, String> getAdditionalInformation() {
		return additionalInformation;
	}

	public Date getStartDate() {
		return startDate;
	}
}
