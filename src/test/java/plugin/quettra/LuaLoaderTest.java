/*
 * Drives the Quettra plugin from Lua through Host and checks its effects through the Android log,
 * the Lua registry and the views in the Corona overlay. The first test follows calls made before
 * init, after init, after turnOfAnalytics and after the activity is destroyed. The second test
 * checks the web view that show creates and how show checks its argument.
 */
package plugin.quettra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.stream.Collectors;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.briletia.bloodymonsters.Host;
import com.naef.jnlua.LuaState;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
	private final Host host = new Host(null);

	/**
	 * Gives the messages logged under the tag in List.toString form, for example "[]" when there
	 * are none.
	 */
	private static String logged(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList()).toString();
	}

	/** One test, since the plugin keeps its service in static fields that only init sets. */
	@Test
	public void serviceIsReachedFromInitUntilTurnedOffAndListenerReleasedAtExit() {
		host.lua("q = require 'plugin.quettra'; q.sendLog('menu', 'play'); q.getRecommendations('menu')");
		// Before init, the plugin logs its refusal under "Quettra", and nothing reaches the
		// service's "QService" log.
		assertEquals("[Please Call init Before Calling any other Method]", logged("Quettra"));
		assertEquals("[]", logged("QService"));

		host.lua("q.init(function(e) end); q.sendLog('menu', 'play'); q.getRecommendations('menu')\n"
				+ "q.turnOfAnalytics(); q.turnOfAnalytics()");
		// Only one close appears, so the second turnOfAnalytics does not reach the service again.
		assertEquals("[initialize com.briletia.bloodymonsters, logClick menu play, getRecommendations menu, "
				+ "close com.briletia.bloodymonsters]", logged("QService"));

		LuaState L = host.activity().getRuntime().getLuaState();
		// In a fresh state the first reference taken gets key 1, so the listener given to init
		// sits there while the activity lives.
		L.rawGet(LuaState.REGISTRYINDEX, 1);
		assertTrue(L.isFunction(-1));
		host.exit();
		// Destroying the activity sends onExiting, after which key 1 no longer holds a function.
		L.rawGet(LuaState.REGISTRYINDEX, 1);
		assertFalse(L.isFunction(-1));
	}

	@Test
	public void showLoadsTheWordInAWebViewReplacingTheLastAndRejectsANonString() {
		// pcall(q.show) calls show with no argument and catches its error in err instead of
		// failing the chunk.
		host.lua("q = require 'plugin.quettra'; q.show('blood'); q.show('monster'); ok, err = pcall(q.show)");
		ViewGroup overlay = host.activity().getOverlayView();
		assertEquals(1, overlay.getChildCount());
		// After the second show there is still only one web view, loaded with the address built
		// from the last word.
		assertEquals("http://dictionary.reference.com/browse/monster", shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
		assertEquals("false", host.lua("return tostring(ok)"));
		assertTrue(host.lua("return err").contains("bad argument"));
	}
}
