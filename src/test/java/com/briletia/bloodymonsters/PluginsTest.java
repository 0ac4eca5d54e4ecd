/*
 * Requires each of the three plugins through the Corona activity's plugin searcher and checks that
 * each module table holds exactly the listed function names.
 */
package com.briletia.bloodymonsters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	@Test
	public void requireGivesEachPluginsFunctions() {
		// A null file runs no Lua program, so only the chunk below touches the state.
		Host host = new Host(null);
		// Keys are sorted because pairs gives no fixed order; each entry is the module name
		// followed by its keys, and entries are joined by '; '.
		assertEquals("plugin.sponsorpayNew: requestNewCoins showOfferWall start; "
				+ "plugin.chartboost: cache hide init memoryPrint show; "
				+ "plugin.quettra: getRecommendations init sendLog show turnOfAnalytics",
				host.lua("local lines = {}\n"
						+ "for _, name in ipairs{'plugin.sponsorpayNew', 'plugin.chartboost', 'plugin.quettra'} do\n"
						+ "  local keys = {}\n"
						+ "  for key in pairs(require(name)) do keys[#keys + 1] = key end\n"
						+ "  table.sort(keys)\n"
						+ "  lines[#lines + 1] = name .. ': ' .. table.concat(keys, ' ')\n"
						+ "end\n"
						+ "return table.concat(lines, '; ')"));
	}
}
