/*
 * Stand-in for the SponsorPay offer wall (an offer and ad service, not rebuilt): it closes at once
 * with RESULT_OK.
 */
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
