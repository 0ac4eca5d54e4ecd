/*
 * Stand-in for the Chartboost ad SDK's errors (an ad service, not rebuilt).
 */
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Chartboost's own enum has more error values than these two.
	 */
	public enum CBImpressionError {
		INVALID_LOCATION, INVALID_APP_ID
	}

	public enum CBClickError {
	}
}
