/*
 * Stand-in for the SponsorPay publisher API (an offer and ad service, not rebuilt). It answers
 * unpaid: the delta of coins is what creditCoins() put in since the last request, and only a
 * test's own call credits coins. Before SponsorPay.start() the currency server answers an error.
 */
package com.sponsorpay.sdk.android.publisher;

import java.util.Map;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

public class SponsorPayPublisher {
	private static double credited;

	/** Stands for offers completed on the server; nothing but a test calls it. */
	public static void creditCoins(double coins) {
		credited += coins;
	}

	/**
	 * Answers at once on the calling thread, whereas SponsorPay's own call asks its currency
	 * server over the network.
	 */
	public static void requestNewCoins(Context context, SPCurrencyServerListener listener) {
		if (SponsorPay.getAppId() == null) {
			listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("ERROR_INVALID_REQUEST", "401",
					"SponsorPay.start() has not been called") {});
			return;
		}
		double delta = credited;
		credited = 0;
		listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(delta));
	}

	public static Intent getIntentForOfferWallActivity(Context context, boolean shouldStayOpen, String currencyId,
			Map<String, String> customParams) {
		// shouldStayOpen and customParams are dropped.
		return new Intent(context, OfferWallActivity.class).putExtra("currencyId", currencyId);
	}
}
