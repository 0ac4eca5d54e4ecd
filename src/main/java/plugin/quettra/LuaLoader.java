package plugin.quettra;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.quettra.qservicelib.Quettra;

/**
 * Implements the Lua interface for a Corona plugin.
 * <p>
 * Only one instance of this class will be created by Corona for the lifetime of the application.
 * This instance will be re-used for every new Corona activity that gets created.
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {
	/** Lua registry reference to the listener passed to init(). */
	private int fListener = -1;
	

	/** This corresponds to the event name, e.g. [Lua] event.name */
	private static final String EVENT_NAME = "pluginquettraevent";

	/** instance of analytics sdk */
	private static Quettra quettra = null;

	/** Status to check if analytics sdk is started or not */
	private static boolean quettraOn = false;

	/** The WebView that show() added last; the next show() removes it. */
	private WebView shownWebView;

	/**
	 * Registered once per instance; the same listener then receives every runtime event for later
	 * Corona activities too.
	 */
	public LuaLoader() {
		// Set up this plugin to listen for Corona runtime events to be received by methods
		// onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Each wrapper exposes one public method to Lua under the name returned by getName(), and
	 * passes the Lua stack through unchanged.
	 */
	private class GetRecommendationsWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "getRecommendations";
		}

		@Override
		public int invoke(LuaState state) {

			return getRecommendations(state);
		}

	}
	
	private class  SendLogWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			
			return "sendLog";
		}

		@Override
		public int invoke(LuaState state) {
			
			return sendLog(state);
		}
		
	}
	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "init";
		}

		@Override
		public int invoke(LuaState state) {

			return init(state);
		}

	}
	private class ShowWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "show";
		}

		@Override
		public int invoke(LuaState state) {

			return show(state);
		}

	}
	private class TurnOfAnalyticsWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "turnOfAnalytics";
		}

		@Override
		public int invoke(LuaState state) {

			return turnOfAnalytics(state);
		}

	}

	/**
	 * Argument 1 is read as a string. Nothing is sent until init() has set quettra. Returning 0
	 * means the Lua call yields no values.
	 */
	public int getRecommendations(LuaState state) {

		String source = state.toString(1);
		System.out.println("Called getRecommendations");
		if (quettra != null) {
			quettra.getRecommendations(source);
		}

		return 0;
	}
	
	public int sendLog(LuaState state){
		
		 String source = state.toString(1);
		 String content=state.toString(2);
		 System.out.println("Called sendLog");
		    // Without a prior init() the log is dropped and only an error is written to logcat.
		    if(quettra!=null)
		    	quettra.logClick(source, content);
		    else
		    {
		    	Log.e("Quettra", "Please Call init Before Calling any other Method");
		    }
		    return 0;
	}

	/**
	 * The listener is stored only when argument 1 is a listener for EVENT_NAME; otherwise
	 * fListener keeps its current value. Calling init() again fetches the service again and
	 * initializes it again.
	 */
	public int init(LuaState state) {

		if (CoronaLua.isListener(state, 1, EVENT_NAME)) {
			CoronaLua.deleteRef(state, fListener);
			fListener = CoronaLua.newRef(state, 1);
		}
		System.out.println("Called Init");

		// Set before the service is fetched, so turnOfAnalytics() treats analytics as on from this
		// point.
		quettraOn = true;
		quettra = Quettra.getQService();
		quettra.initialize(CoronaEnvironment.getCoronaActivity(),CoronaEnvironment.getCoronaActivity().getPackageName());

		return 0;
	}

	public int show(LuaState state) {

		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity != null) {
			// checkString raises a Lua error when argument 1 is not a string, so the error
			// surfaces in the calling Lua code.
			String url = state.checkString(1);
			if (url == null) {
				url = "corona";
			}
			if (activity != null) {
				// Copied into a final local so the UI-thread Runnable can capture it.
				final String word = url;
				activity.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						// Fetched again on the UI thread because the activity may be gone by the
						// time the Runnable runs.
						CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
						if (activity != null) {
							final WebView webView = new WebView(activity);
							webView.setWebViewClient(new WebViewClient() {
								// Returning false lets this WebView load followed links itself
								// instead of handing them to another app.
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									return false;
								}
							});
							// Each call to show() replaces the WebView of the one before.
							if (shownWebView != null) {
								activity.getOverlayView().removeView(shownWebView);
								shownWebView.destroy();
							}
							shownWebView = webView;
							activity.getOverlayView().addView(webView);
							// The word is appended without encoding, e.g. "corona" gives
							// ".../browse/corona".
							String targetURL = "http://dictionary.reference.com/browse/" + word;
							webView.loadUrl(targetURL);
						}

					}
				});

			}
		}

		return 0;
	}

	/**
	 * Acts only while quettraOn is true, so a second call without another init() does nothing.
	 * quettra stays non-null afterwards, so the other methods still reach the service.
	 */
	public int turnOfAnalytics(LuaState state) {
		System.out.println("Called turnOfAnalytics");
		if (quettraOn) {
			System.out.println("called IF");
			quettraOn = false;
			quettra = Quettra.getQService();
			quettra.close(CoronaEnvironment.getCoronaActivity().getPackageName());
		}

		return 0;
	}

	/**
	 * Called by Lua require(); argument 1 is the module name, and the five functions are
	 * registered in a table under that name.
	 */
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new InitWrapper(), new	ShowWrapper(), new TurnOfAnalyticsWrapper(), new SendLogWrapper(), new GetRecommendationsWrapper()
		};
		String libName = L.toString(1);
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	/**
	 * Called after the Corona runtime has been created and just before executing the "main.lua"
	 * file. Corona will call this method only once during the lifetime of the application.
	 * @param runtime
	 *            Reference to the CoronaRuntime object that has just been loaded/initialized.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {

	}

	/**
	 * Called just after the Corona runtime has executed the "main.lua" file. Corona will call this
	 * method only once during the lifetime of the application.
	 * @param runtime
	 *            Reference to the CoronaRuntime object that has just been loaded/initialized.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been suspended. Corona will call this method every
	 * time the runtime has been suspended such as when another activity is brought to the
	 * foreground. Calling to the Lua runtime should be avoided since the runtime may be
	 * inaccessable.
	 * @param runtime
	 *            Reference to the CoronaRuntime object that has just been suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been resumed after a suspend. Corona will call this
	 * method every time the runtime has been resumed such as when another activity is brought to
	 * the foreground. Calling to the Lua runtime should be avoided since the runtime may be
	 * inaccessable.
	 * @param runtime
	 *            Reference to the CoronaRuntime object that has just been resumed.
	 */
	@Override
	public void onResumed(CoronaRuntime runtime) {
	}

	/**
	 * Called just before the Corona runtime terminates. This happens when the Corona activity is
	 * being destroyed which happens when the user presses the Back button on the activity, when the
	 * native.requestExit() method is called in Lua, or when the activity's finish() method is
	 * called. This does not mean that the application is exiting. Calling to the Lua runtime should
	 * be avoided <em>after</em> this has been called since the runtime may be <em>invalid</em>.
	 * @param runtime
	 *            Reference to the CoronaRuntime object that is being terminated.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Resetting to -1 leaves no stale reference for the next Corona activity.
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = -1;
	}
}
