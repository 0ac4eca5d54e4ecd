/*
 * Stand-in for the Quettra analytics and recommendation service (not rebuilt): one instance that
 * logs what it is given under the tag "QService".
 */
package com.quettra.qservicelib;

import android.content.Context;
import android.util.Log;

public class Quettra {
	private static final Quettra service = new Quettra();

	public static Quettra getQService() {
		return service;
	}

	public void initialize(Context context, String packageName) {
		Log.i("QService", "initialize " + packageName);
	}

	public void logClick(String source, String content) {
		Log.i("QService", "logClick " + source + " " + content);
	}

	public void getRecommendations(String source) {
		Log.i("QService", "getRecommendations " + source);
	}

	public void close(String packageName) {
		Log.i("QService", "close " + packageName);
	}
}
