/*
 * Drives the Chartboost plugin from Lua through Host and checks both the views added to the
 * activity's content and the events its Lua listener records. INIT requires the plugin and inits
 * it with a listener that appends one comma-joined entry per event to the global events; EVENTS
 * reads them back joined by ';'. Because each test gets a new Host, the Lua globals start empty
 * every time.
 */
package plugin.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import com.briletia.bloodymonsters.Host;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
	/**
	 * adLoaded and status are booleans, which table.concat refuses, so they pass through tostring
	 * first.
	 */
	private static final String INIT = "cb = require 'plugin.chartboost'; events = {}\n"
			+ "cb.init('app', 'signature', function(e) events[#events + 1] = table.concat({e.name, e.phase,"
			+ " tostring(e.adLoaded), tostring(e.status), e.locationToReturn}, ',') end)\n";
	private static final String EVENTS = "return table.concat(events, ';')";

	private final Host host = new Host(null);

	private ViewGroup content() {
		// Child 0 of the content frame is the Corona overlay set by setContentView; an ad view is
		// added after it.
		return host.activity().findViewById(android.R.id.content);
	}

	@Test
	public void cachedAdShowsAndClosesOnClick() {
		// Caching first lets show display the ad at once, without waiting for the looper.
		host.lua(INIT + "cb.cache('Level1')");
		host.lua("cb.show('Level1')");
		TextView ad = (TextView) content().getChildAt(1);
		assertEquals("Ad", ad.getText().toString());

		ad.performClick();
		// Lets anything the click posted run before the views are counted.
		host.run();
		assertEquals(1, content().getChildCount());
		assertEquals("PluginChartboostevent,cache,true,true,Level1;PluginChartboostevent,isShown,true,true,;"
				+ "PluginChartboostevent,click,true,true,;PluginChartboostevent,close,true,true,", host.lua(EVENTS));
	}

	@Test
	public void hideDeclinesAnAdArrivingAfterItAndClosesAShownOne() {
		// The show for an uncached location is posted, so the hide in the same chunk runs first;
		// the later load then caches the ad but shows nothing.
		host.lua(INIT + "cb.show('Level2'); cb.hide()");
		assertEquals(1, content().getChildCount());
		host.lua("cb.show('Level2')");
		// Level2 is cached by now, so this show displays the ad at once.
		assertEquals(2, content().getChildCount());
		host.lua("cb.hide()");
		assertEquals(1, content().getChildCount());
		assertEquals("PluginChartboostevent,cache,true,true,Level2;PluginChartboostevent,isShown,true,true,;"
				+ "PluginChartboostevent,close,true,true,", host.lua(EVENTS));
	}

	@Test
	public void failedLoadMarksEventsNotLoadedUntilAnAdCaches() {
		// An empty location fails to cache, and its event reports not loaded; the next successful
		// cache reports loaded again.
		host.lua(INIT + "cb.cache('')");
		host.lua("cb.cache('Level3')");
		assertEquals("PluginChartboostevent,fail,false,false, ;PluginChartboostevent,cache,true,true,Level3",
				host.lua(EVENTS));
	}

	@Test
	public void memoryPrintPrintsTheHeapInUse() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush puts each println into the buffer at once; the finally block restores the
		// console even if the chunk fails.
		System.setOut(new PrintStream(printed, true));
		try {
			host.lua("require('plugin.chartboost').memoryPrint()");
		} finally {
			System.setOut(console);
		}
		// (?s) lets .* cross lines; the output must contain a positive count with no leading zero,
		// followed by a line break.
		assertTrue(printed.toString(), printed.toString().matches("(?s).*usedSize: [1-9][0-9]*\\R.*"));
	}

	@Test
	public void exitEndsTheProcess() {
		host.lua("require 'plugin.chartboost'");
		// Destroying the activity sends onExiting to the plugin, which ends the process;
		// ShadowProcess records the kill.
		host.exit();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
