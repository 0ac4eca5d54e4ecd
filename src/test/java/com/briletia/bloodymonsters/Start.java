/*
 * Runs one Lua program end to end through Host, then destroys the Corona activity.
 */
package com.briletia.bloodymonsters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: mvn -q test -Dtest=Start -Dlua=<file> runs the Lua file (by default
 * example/main.lua) in the Corona activity, with Android's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Set before Host is built, so that log lines from creating the activity and running the
		// file also reach the console.
		ShadowLog.stream = System.out;
		new Host(System.getProperty("lua", "example/main.lua")).exit();
	}
}
