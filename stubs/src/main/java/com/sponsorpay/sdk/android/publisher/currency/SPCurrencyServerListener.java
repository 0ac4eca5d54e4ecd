/*
 * Stand-in for the SponsorPay currency server's listener (an offer service, not rebuilt).
 */
package com.sponsorpay.sdk.android.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse deltaResponse);

	void onSPCurrencyServerError(CurrencyServerAbstractResponse errorResponse);
}
