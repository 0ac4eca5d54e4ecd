/*
 * Stand-in for the Corona host's environment (the Corona engine is not rebuilt): the running
 * Corona activity, the application context and the runtime listeners.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class CoronaEnvironment {
	static CoronaActivity coronaActivity;
	static Context applicationContext;
	static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();

	public static CoronaActivity getCoronaActivity() {
		return coronaActivity;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}
}
