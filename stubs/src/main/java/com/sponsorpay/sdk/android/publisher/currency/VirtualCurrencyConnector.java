/*
 * Stand-in for the SponsorPay virtual currency connector (an offer service, not rebuilt): it keeps
 * whether a toast tells of new coins; the stand-in shows none.
 */
package com.sponsorpay.sdk.android.publisher.currency;

public class VirtualCurrencyConnector {
	private static boolean showToastNotification = true;

	public static void shouldShowToastNotification(boolean show) {
		// The flag is only stored and nothing here reads it, so unlike the SDK, where it decides
		// whether a toast follows a coin fetch, setting it has no effect.
		showToastNotification = show;
	}
}
