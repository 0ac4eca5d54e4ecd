/*
 * Stand-in for the Corona host's task dispatcher (the Corona engine is not rebuilt): send() runs a
 * task with the runtime of the given Lua state on the main thread, later.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(LuaState luaState) {
		// Tasks get a new CoronaRuntime over the same state, not the activity's own runtime
		// object.
		runtime = new CoronaRuntime(luaState);
	}

	public void send(final CoronaRuntimeTask task) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				task.executeUsing(runtime);
			}
		});
	}
}
