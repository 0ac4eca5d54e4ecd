/*
 * Connects a Lua script in the Corona runtime to the Chartboost interstitial SDK. invoke registers
 * five Lua functions, and init must run before the others: it stores the Lua listener and the task
 * dispatcher, then creates the Chartboost instance on the UI thread. SDK callbacks reach
 * chartBoostDelegate, which updates the shared flags adLoaded and interestialCached and passes
 * events to Lua through CallLuaFunction. displayAd, set by show and cleared by hide, is the answer
 * the delegate gives when the SDK asks whether to display an ad.
 */
package plugin.chartboost;

import android.content.Context;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	private static final String EVENT_NAME = "PluginChartboostevent";
	private Chartboost cb;
	/**
	 * Registry key of the Lua listener stored by init. Every event that CallLuaFunction sends
	 * calls this listener.
	 */
	int luaFunctionReferenceKey;
	/**
	 * Sent to Lua as the event's "status" field. cache sets it, and didCacheInterstitial sets it
	 * to true.
	 */
	boolean interestialCached = false;
	/**
	 * Starts true. Only a load failure sets it false, and a later cache or show sets it back to
	 * true.
	 */
	boolean adLoaded = true;
	Context c;
	boolean displayAd = true;

	/**
	 * Created in init before the delegate is handed to the SDK, so it is set by the time any SDK
	 * callback can arrive.
	 */
	CoronaRuntimeTaskDispatcher dispatcher;
	private CoronaActivity fParentActivity;

	/**
	 * Throws when no Corona activity exists. Registers this object for runtime lifecycle
	 * callbacks, which onExiting relies on.
	 */
	public LuaLoader() {
		CoronaActivity parentActivity = CoronaEnvironment.getCoronaActivity();
		if (parentActivity == null) {
			throw new IllegalArgumentException("Activity cannot be null.");
		}
		fParentActivity = parentActivity;
		c = fParentActivity;
		CoronaEnvironment.addRuntimeListener(this);
	}

	@Override
	public int invoke(LuaState L) {
		System.out.println("lua Invoke called");
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] { new InitWrapper(), new ShowWrapper(),
				new CacheWrapper(), new MemoryWrapper(), new HideWrapper(), };
		// The first Lua argument names the library table that holds the five functions. Returning
		// 1 hands the top stack value back to Lua.
		String libName = L.toString(1);
		L.register(libName, luaFunctions);
		return 1;
	}

	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}

	private class ShowWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "show";
		}

		@Override
		public int invoke(LuaState L) {
			return show(L);
		}
	}

	private class CacheWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "cache";
		}

		@Override
		public int invoke(LuaState L) {
			return cache(L);
		}
	}

	private class MemoryWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "memoryPrint";
		}

		@Override
		public int invoke(LuaState L) {
			return memoryPrint(L);
		}
	}

	private class HideWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "hide";
		}

		@Override
		public int invoke(LuaState L) {
			return hide();
		}
	}

	public int init(LuaState L) {

		// init expects the arguments (appId, appSignature, listener), so the listener must be the
		// third argument.
		int listenerIndex = 3;

		// Keep a registry reference to the Lua listener passed as third argument
		L.pushValue(listenerIndex);
		// ref pops the copy pushed above and returns the registry key.
		luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);
		dispatcher = new CoronaRuntimeTaskDispatcher(L);

		final String appId = L.toString(1);
		final String appSignature = L.toString(2);
		// Setup runs on the UI thread after init has returned. show, cache and hide also post to
		// the UI thread, so their runnables run after this one when called after init.
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				cb = Chartboost.sharedChartboost();
				cb.onCreate(CoronaEnvironment.getCoronaActivity(), appId, appSignature, chartBoostDelegate);
				cb.onStart(CoronaEnvironment.getCoronaActivity());
				cb.startSession();
			}
		});

		return 0;
	}

	public int show(LuaState L) {
		final String location = L.toString(1);
		// Set before posting so that shouldDisplayInterstitial allows the display that this call
		// starts.
		displayAd = true;
		System.out.println("lua show location " + location);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("displayAd 1" + displayAd);
				if (cb != null) {
					cb.showInterstitial(location);
				}

			}
		});
		return 0;
	}

	public int cache(LuaState L) {
		final String location = L.toString(1);
		System.out.println("lua cache location " + location);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (cb != null) {
					// When the location is already cached, the flag is set to true at once.
					// Otherwise it becomes true only when didCacheInterstitial fires.
					if (cb.hasCachedInterstitial(location)) {

						interestialCached = true;
					} else {
						interestialCached = false;
						cb.cacheInterstitial(location);
					}
				}

			}
		});
		return 0;
	}

	public int memoryPrint(LuaState L) {
		System.out.println("Memor Print");
		Runtime runtime = Runtime.getRuntime();
		long freeSize = runtime.freeMemory();
		long totalSize = runtime.totalMemory();
		// Used heap equals total minus free. For example, 67108864 total with 20971520 free prints
		// 44040192 bytes. No values are returned to Lua.
		long usedSize = totalSize - freeSize;
		System.out.println("usedSize: " + usedSize);
		return 0;
	}

	public int hide() {
		// Clearing the flag makes shouldDisplayInterstitial refuse any display still pending.
		// onBackPressed asks the SDK to close an ad that is already showing.
		displayAd = false;
		if (cb != null) {
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					cb.onBackPressed();

				}
			});
		}
		return 0;
	}

	/**
	 * Only the interstitial cache, click, close, fail and show callbacks reach Lua, under the
	 * phases "cache", "click", "close", "fail" and "isShown". The more-apps callbacks only log.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

		@Override
		public void didCacheInterstitial(String location) {
			System.out.println("chartboost didCacheInterstitial called");
			interestialCached = true;
			adLoaded = true;
			// Only this event carries the location. The others send an empty string, and the fail
			// event sends a single space.
			CallLuaFunction("cache", location);
		}

		@Override
		public void didCacheMoreApps() {
			System.out.println("chartboost didCacheMoreApps called");
		}

		@Override
		public void didClickInterstitial(String location) {
			System.out.println("chartboost didClickInterstitial called");
			CallLuaFunction("click", "");
		}

		@Override
		public void didClickMoreApps() {
			System.out.println("chartboost didClickMoreApps called");
		}

		@Override
		public void didCloseInterstitial(String location) {
			System.out.println("chartboost didCloseInterstitial called");
			CallLuaFunction("close", "");
		}

		@Override
		public void didCloseMoreApps() {
			System.out.println("chartboost didCloseMoreApps called");
		}

		@Override
		public void didDismissInterstitial(String location) {
			System.out.println("chartboost didDismissInterstitial called");
		}

		@Override
		public void didDismissMoreApps() {
			System.out.println("chartboost didDismissMoreApps called");
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			System.out.println("chartboost didFailToLoadInterstitial called. Error : " + error.toString());
			// Set back to true once an interstitial caches or shows.
			adLoaded = false;
			CallLuaFunction("fail", " ");
		}

		@Override
		public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
		}

		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {
		}

		@Override
		public void didShowInterstitial(String location) {
			System.out.println("chartboost didShowInterstitial called");
			adLoaded = true;
			CallLuaFunction("isShown", "");
		}

		@Override
		public void didShowMoreApps() {
			System.out.println("chartboost didShowMoreApps called");
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			System.out.println("displayAd 2" + displayAd);
			// Gives the SDK the flag most recently set by show (true) or hide (false).
			return displayAd;
		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			System.out.println("chartboost shouldDisplayLoadingViewForMoreApps called");
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps() {
			System.out.println("chartboost shouldDisplayMoreApps called");
			return true;
		}

		@Override
		public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
			return false;
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			System.out.println("chartboost shouldRequestInterstitial called");
			return true;
		}

		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			System.out.println("chartboost shouldRequestInterstitialsInFirstSession called");
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps() {
			System.out.println("chartboost shouldRequestMoreApps called");
			return true;
		}

	};
	/**
	 * Two thread hops: the UI thread posts a task, and the dispatcher runs it on the Corona
	 * runtime thread, where the Lua state can be used. adLoaded and interestialCached are read
	 * when the task runs, not when the SDK callback fired.
	 */
	private void CallLuaFunction(final String phase, final String locationToReturn){
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CoronaRuntimeTask task = new CoronaRuntimeTask() {

					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							LuaState L = runtime.getLuaState();

							// Push the stored listener from the registry, then build the event table
							L.rawGet(LuaState.REGISTRYINDEX, luaFunctionReferenceKey);
							L.newTable(0, 1);
							// The listener sits just below the event table. call(1, 0) therefore
							// calls the listener with the table as its only argument and discards
							// any results.
							int event = L.getTop();
							L.pushString(EVENT_NAME);
							L.setField(event, "name");
							L.pushString(phase);
							L.setField(event, "phase");
							L.pushBoolean(adLoaded);
							L.setField(event, "adLoaded");
							L.pushBoolean(interestialCached);
							L.setField(event, "status");
							L.pushString(locationToReturn);
							L.setField(event, "locationToReturn");
							L.call(1, 0);

						} catch (Exception e) {
							// An error raised by the listener or the stack operations is printed
							// here and does not propagate.
							e.printStackTrace();
						}
					}
				};

				dispatcher.send(task);
			}
		});
	}


	@Override
	public void onLoaded(CoronaRuntime runtime) {

	}


	@Override
	public void onStarted(CoronaRuntime runtime) {

	}


	@Override
	public void onSuspended(CoronaRuntime runtime) {

	}


	@Override
	public void onResumed(CoronaRuntime runtime) {

	}


	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Ends the whole application process when the Corona runtime reports that it is exiting.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
