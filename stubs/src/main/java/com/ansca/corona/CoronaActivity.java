/*
 * Stand-in for the Corona activity (the Corona engine is not rebuilt). It creates the runtime with
 * one Lua state, makes require "plugin.<name>" create plugin.<name>.LuaLoader and call it with the
 * module name, runs the Lua file named by the "file" extra, and tells the runtime listeners of its
 * start, pause, resume and destroy.
 */
package com.ansca.corona;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.Consumer;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;
	private FrameLayout overlayView;

	private void notifyListeners(Consumer<CoronaRuntimeListener> notice) {
		new ArrayList<CoronaRuntimeListener>(CoronaEnvironment.listeners).forEach(notice);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CoronaEnvironment.coronaActivity = this;
		CoronaEnvironment.applicationContext = getApplicationContext();
		CoronaEnvironment.listeners.clear();
		overlayView = new FrameLayout(this);
		setContentView(overlayView);

		// Lua runs here on the main thread, whereas Corona runs it on a thread of its own.
		final LuaState L = new LuaState();
		runtime = new CoronaRuntime(L);
		L.load("table.insert(package.searchers, ...)", "=host");
		L.pushJavaFunction(new JavaFunction() {
			@Override
			public int invoke(LuaState state) {
				try {
					state.pushJavaFunction((JavaFunction) Class.forName(state.checkString(1) + ".LuaLoader")
							.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					state.pushString("\n\tno plugin " + state.toString(1) + ": " + e);
				}
				return 1;
			}
		});
		L.call(1, 0);

		notifyListeners(listener -> listener.onLoaded(runtime));
		// Corona runs main.lua from the app's assets; this stub runs only the file named by the
		// "file" extra, and no file at all when the extra is missing.
		String file = getIntent().getStringExtra("file");
		if (file != null) {
			try {
				L.load(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), "@" + file);
			} catch (IOException e) {
				throw new IllegalArgumentException(e);
			}
			L.call(0, 0);
		}
		notifyListeners(listener -> listener.onStarted(runtime));
	}

	@Override
	protected void onPause() {
		super.onPause();
		notifyListeners(listener -> listener.onSuspended(runtime));
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyListeners(listener -> listener.onResumed(runtime));
	}

	@Override
	protected void onDestroy() {
		notifyListeners(listener -> listener.onExiting(runtime));
		CoronaEnvironment.coronaActivity = null;
		super.onDestroy();
	}

	/** A view group over the activity's content. */
	public ViewGroup getOverlayView() {
		return overlayView;
	}

	public CoronaRuntime getRuntime() {
		return runtime;
	}
}
