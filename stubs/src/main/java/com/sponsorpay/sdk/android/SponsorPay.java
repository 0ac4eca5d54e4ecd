/*
 * Stand-in for the SponsorPay offer SDK (an offer and ad service, not rebuilt): start() keeps the
 * credentials that the currency requests need.
 */
package com.sponsorpay.sdk.android;

import android.content.Context;

public class SponsorPay {
	private static String appId;

	public static void start(String appId, String userId, String securityToken, Context context) {
		// Keeps only the app id; the user id, token and context are dropped.
		SponsorPay.appId = appId;
	}

	/** The app id given to start(), or null before it. */
	public static String getAppId() {
		return appId;
	}
}
