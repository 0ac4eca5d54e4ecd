/*
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt). Caching asks the delegate, then
 * keeps the location, or fails for an empty location or app id. Showing a location not cached
 * loads it first, later on the main looper; a shown ad is a plain placeholder view with the word
 * "Ad", which a click or onBackPressed() closes.
 */
package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	public interface CBAgeGateConfirmation {
	}

	private static final Chartboost shared = new Chartboost();

	private final Set<String> cached = new HashSet<String>();
	private Activity activity;
	private String appId;
	private ChartboostDelegate delegate;
	private TextView shownAd;
	private String shownLocation;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.appId = appId;
		this.delegate = delegate;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing here, whereas Chartboost's own call opens a session with its servers.
	 */
	public void startSession() {
	}

	/**
	 * Answers at once with no network request, whereas Chartboost loads the ad over the network
	 * and calls the delegate later.
	 */
	public void cacheInterstitial(String location) {
		if (!delegate.shouldRequestInterstitial(location)) {
			return;
		}
		if (location == null || location.isEmpty()) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_LOCATION);
		} else if (appId == null || appId.isEmpty()) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INVALID_APP_ID);
		} else {
			cached.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void showInterstitial(final String location) {
		if (hasCachedInterstitial(location)) {
			display(location);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cacheInterstitial(location);
				if (hasCachedInterstitial(location)) {
					display(location);
				}
			}
		});
	}

	private void display(final String location) {
		if (shownAd != null || !delegate.shouldDisplayInterstitial(location)) {
			return;
		}
		shownAd = new TextView(activity);
		shownAd.setText("Ad");
		shownAd.setTextColor(Color.WHITE);
		shownAd.setBackgroundColor(Color.rgb(0, 90, 160));
		shownAd.setGravity(Gravity.CENTER);
		shownAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				delegate.didClickInterstitial(location);
				close();
			}
		});
		shownLocation = location;
		activity.addContentView(shownAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		delegate.didShowInterstitial(location);
	}

	private void close() {
		((ViewGroup) shownAd.getParent()).removeView(shownAd);
		shownAd = null;
		delegate.didCloseInterstitial(shownLocation);
		delegate.didDismissInterstitial(shownLocation);
	}

	/** Closes a shown ad and tells whether there was one. */
	public boolean onBackPressed() {
		if (shownAd == null) {
			return false;
		}
		close();
		return true;
	}
}
