/*
 * A stack of opened activities, with the Corona activity always at the bottom, is the state that
 * the constructor, lua() and run() share. The constructor sets the Corona activity up and calls
 * run(). lua() runs a chunk on the activity's Lua state and then calls run(), so the caller sees
 * the settled result. run() idles the main looper and then either pushes an activity that the top
 * one started for a result, or pops a finishing top and passes its result down, until neither
 * happens. Tests that act outside lua(), such as clicking a view, call run() themselves.
 */
package com.briletia.bloodymonsters;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayDeque;
import java.util.Deque;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Does the host's part under Robolectric: opens the Corona activity on a Lua file, runs the main
 * looper, opens each activity that the app starts and hands a finished one's result back.
 */
public class Host {
	/**
	 * request is the started-for-result entry that opened the activity; it is null for the Corona
	 * activity, which is never popped.
	 */
	private record Opened(ActivityController<? extends Activity> controller, IntentForResult request) {
	}

	private final Deque<Opened> opened = new ArrayDeque<Opened>();
	private final ActivityController<CoronaActivity> corona;

	public Host(String luaFile) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoronaActivity.class);
		corona = Robolectric.buildActivity(CoronaActivity.class, intent.putExtra("file", luaFile)).setup();
		opened.push(new Opened(corona, null));
		run();
	}

	public CoronaActivity activity() {
		return corona.get();
	}

	/** Runs the chunk and then the queued work; gives the text of the chunk's first result. */
	public String lua(String chunk) {
		LuaState L = activity().getRuntime().getLuaState();
		L.load(chunk, "=test");
		L.call(0, 1);
		String result = L.toString(-1);
		L.pop(1);
		run();
		return result;
	}

	public void run() {
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// peek() is never null here: the Corona activity is pushed first, and the size check
			// below never pops it.
			Activity top = opened.peek().controller().get();
			// Takes the next activity started for a result off the shadow's queue, so each one is
			// opened only once.
			IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
			if (started != null) {
				opened.peek().controller().pause();
				try {
					// The started class must be loadable on the test classpath; otherwise run()
					// fails with IllegalStateException.
					Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
							.asSubclass(Activity.class);
					opened.push(new Opened(Robolectric.buildActivity(type, started.intent).setup(), started));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else if (opened.size() > 1 && top.isFinishing()) {
				Opened finished = opened.pop();
				ShadowActivity result = shadowOf(top);
				// A negative request code is how Android starts an activity without expecting a
				// result, so in that case nothing is delivered.
				if (finished.request().requestCode >= 0) {
					shadowOf(opened.peek().controller().get()).receiveResult(finished.request().intent,
							result.getResultCode(), result.getResultIntent());
				}
				finished.controller().pause().stop().destroy();
				// The loop goes on, because the resumed activity or the looper may still have work
				// to do.
				opened.peek().controller().resume();
			} else {
				return;
			}
		}
	}

	/** Destroys the Corona activity, so that the runtime listeners get onExiting. */
	public void exit() {
		corona.pause().stop().destroy();
	}
}
