/*
 * Checks the SponsorPay plugin from Lua through Host: coins requested before and after start, the
 * result of the offer wall activity that the plugin opens, and that a recreated plugin activity
 * does not open the offer wall again. Each test builds its own Host.
 */
package plugin.sponsorpayNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.briletia.bloodymonsters.Host;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
	/**
	 * keep records each event as its name, resultCode, requestCode and deltaCoins, joined by
	 * spaces.
	 */
	private static final String KEEP_EVENTS = "sp = require 'plugin.sponsorpayNew'; events = {}\n"
			+ "function keep(e) events[#events + 1] = table.concat({e.name, e.resultCode, e.requestCode, e.deltaCoins}, ' ') end\n";

	@Test
	public void coinsReachTheKeptCallbackOnlyAfterStart() {
		Host host = new Host(null);
		host.lua(KEEP_EVENTS + "sp.requestNewCoins('1', keep)");
		// Before start the currency server answers with an error, so keep receives nothing.
		assertEquals("", host.lua("return table.concat(events, ';')"));

		SponsorPayPublisher.creditCoins(7.9);
		// The second request passes no callback and still reaches keep, so the callback given
		// first is the one kept.
		host.lua("sp.start('app', 'token'); sp.requestNewCoins('0')");
		// The 7.9 credited coins arrive as 7, so the fraction is dropped on the way to Lua.
		assertEquals("pluginsponsorpayNewevent 0 0 7", host.lua("return table.concat(events, ';')"));
	}

	@Test
	public void offerWallResultReachesTheCallback() {
		Host host = new Host(null);
		host.lua(KEEP_EVENTS + "sp.showOfferWall('coins', keep)");
		// Host.run opened the offer wall, which finished with RESULT_OK (-1), and passed its
		// result back under request code 3214; no coins came with it.
		assertEquals("pluginsponsorpayNewevent -1 3214 0", host.lua("return table.concat(events, ';')"));
	}

	@Test
	public void recreatedActivityOpensNoSecondOfferWall() {
		Host host = new Host(null);
		Intent intent = new Intent(host.activity(), SPPluginActivity.class).putExtra("currency", "coins");
		ActivityController<SPPluginActivity> plugin = Robolectric.buildActivity(SPPluginActivity.class, intent).setup();
		// The first creation starts the offer wall for a result, and this check takes that entry
		// off the queue.
		assertNotNull(shadowOf(plugin.get()).getNextStartedActivityForResult());
		plugin.recreate();
		// After recreate nothing new is queued, so the restored activity does not start the wall a
		// second time.
		assertNull(shadowOf(plugin.get()).getNextStartedActivityForResult());
	}
}
