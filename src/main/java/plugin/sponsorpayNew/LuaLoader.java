package plugin.sponsorpayNew;

import android.content.Intent;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.currency.VirtualCurrencyConnector;

/**
 * Implements the Lua interface for a Corona plugin.
 */
public class LuaLoader implements CoronaRuntimeListener, JavaFunction {
	/** This corresponds to the event name, e.g. [Lua] event.name */
	private static final String EVENT_NAME = "pluginsponsorpayNewevent";
	
	/** Lua registry reference to a listener; released on exit. */
	private int fListener;
	
	/** Lua registry reference to the callback that receives the plugin's events. */
	static int luaFunctionReferenceKey;
	
	/**
	 * Static so that the separate LuaLoader instance created by SPPluginActivity sees the same
	 * callback reference and dispatcher. It is set by showOfferWall() or by requestNewCoins() with
	 * flag "1".
	 */
	static CoronaRuntimeTaskDispatcher dispatcher;

	/** Creates a new Lua interface to this plugin. */
	public LuaLoader() {
			// SPPluginActivity constructs a LuaLoader as a field, so that activity can only be
			// created while a Corona activity exists.
			if (CoronaEnvironment.getCoronaActivity() == null) {
				// The Corona activity is not available. Throw an exception.
				throw new IllegalArgumentException("Activity cannot be null.");
			}
			
			// Initialize member variables.
			fListener = -1;
	}
	
	/**
	 * Argument 1 is the app id and argument 2 the security token. The SDK is started on the UI
	 * thread, with toast notifications off.
	 */
	public int start(final LuaState L) {
		// Read on the calling thread because the Lua stack is not touched from the UI-thread
		// Runnable.
		final String AppId=L.toString(1);
		final String securityToken = L.toString(2);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
		
				SponsorPay.start(AppId, null, securityToken, CoronaEnvironment.getApplicationContext());
				VirtualCurrencyConnector.shouldShowToastNotification(false);

			}
		});
		
		return 0;
	}
	
	/**
	 * Flag "1" registers argument 2 as the callback and binds the dispatcher to this Lua state.
	 * Any other flag reuses the callback from an earlier call.
	 */
	public int requestNewCoins(LuaState L){
		
		String flag=L.toString(1);
		System.out.println("requestNewCoins Called flag"+flag);
		if (flag.equals("1"))
		{
			System.out.println("In If Called");
			// ref() pops the top value, so a copy is pushed to leave argument 2 on the stack.
			L.pushValue(2); // Push a copy of the second stack entry onto the stack
			LuaLoader.luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX); // Create a reference and return the integer associated with it.
			LuaLoader.dispatcher = new CoronaRuntimeTaskDispatcher(L);
			
		}
		
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				System.out.println("Here requestNewCoins");
				SPCurrencyServerListener mSPCurrencyServerListenerObject = new SPCurrencyServerListener() {
		
					@Override
					public void onSPCurrencyDeltaReceived(
							CurrencyServerDeltaOfCoinsResponse deltaResponse) {
						System.out.println("onSPCurrencyDeltaReceived "+deltaResponse.getDeltaOfCoins());
						// Coin deltas arrive with result and request codes of 0. The offer-wall
						// path sends its codes with a delta of 0.
						CallLuaFunction(0,0,deltaResponse.getDeltaOfCoins());
						
					}

					@Override
					public void onSPCurrencyServerError(
							CurrencyServerAbstractResponse errorResponse) {
						
						// Server errors are only logged; the Lua callback is not called.
						System.out.println("onSPCurrencyServerError "+errorResponse.getErrorType()+errorResponse.getErrorCode()+errorResponse.getErrorMessage());
					}
			    };
			
				SponsorPayPublisher.requestNewCoins(CoronaEnvironment.getApplicationContext(), mSPCurrencyServerListenerObject);
			}
		});
		
		

		return 0;
		
	}

	private class StartWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "start";
		}

		@Override
		public int invoke(LuaState state) {

			return start(state);
		}

	}
	
	private class RequestNewCoinsWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "requestNewCoins";
		}

		@Override
		public int invoke(LuaState state) {

			return requestNewCoins(state);
		}

	}

	/**
	 * Argument 1 is the currency id and argument 2 the callback. The callback is registered before
	 * the activity starts, so its result has somewhere to go.
	 */
	public int showOfferWall(final LuaState L) {
		
		L.pushValue(2); // Push a copy of the second stack entry onto the stack
		LuaLoader.luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX); // Create a reference and return the integer associated with it.
		LuaLoader.dispatcher = new CoronaRuntimeTaskDispatcher(L);
		final String currencyId = L.toString(1);
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				System.out.println("Here Show");
				Intent plugin= new Intent(CoronaEnvironment.getCoronaActivity(), SPPluginActivity.class);
				plugin.putExtra("currency", currencyId);
                CoronaEnvironment.getCoronaActivity().startActivity(plugin);
			}
		});
		
		return 0;
	}
	
	/**
	 * Builds the event {name, resultCode, requestCode, deltaCoins} and hands it to the dispatcher
	 * so the callback runs on the Lua thread. The dispatcher must already be set.
	 */
	void CallLuaFunction(final int resultCode, final int requestCode, final double deltaCoins){
		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				CoronaRuntimeTask mCoronaRuntimeTask = new CoronaRuntimeTask() {
					@Override
					  public void executeUsing(CoronaRuntime runtime) {
						try {
							  // Fetch the Lua state.
							  LuaState L = runtime.getLuaState();
							  
							  // Push the registered Lua callback onto the stack.
						      L.rawGet(LuaState.REGISTRYINDEX, LuaLoader.luaFunctionReferenceKey); // Retrieve field from a table, without invoking metatables
							  // The callback sits just below this table, so call(1, 0) passes the
							  // table as its single argument.
							  L.newTable(0, 1); // Create a new table on the Lua stack. Stack + 1.
							  
							  final int tableIndex = L.getTop(); // Get the index of the top element. ie; the Lua newTable Above.
							  
							  // Add key-value pairs to our Lua event table (this is how Corona does it).
							  
							  // Assign an event name to our Lua table as a string field.
							  L.pushString(EVENT_NAME); // Push a String to the stack.
							  L.setField(tableIndex, "name"); // Set field in a table.
							  
							  // Add the result code, request code and coin delta as integer fields.
							  L.pushInteger(resultCode); // Push a Integer to stack.
							  L.setField(tableIndex, "resultCode"); // Set field in a table.
							  
							  L.pushInteger(requestCode); // Push a Integer to stack.
							  L.setField(tableIndex, "requestCode"); // Set field in a table.
							  
							  // The cast truncates toward zero, e.g. 12.9 becomes 12 and -3.7
							  // becomes -3. Values beyond the int range clamp to Integer.MAX_VALUE
							  // or MIN_VALUE.
							  L.pushInteger((int)deltaCoins); // Push a Integer to stack.
							  L.setField(tableIndex, "deltaCoins"); // Set field in a table.
							  
							  // Call the Lua function with the event table as its argument.
							  L.call(1, 0); // Call a Lua Function/Metamethod.
							  
						  }
						  catch (Exception ex) {
						    // Errors from the Lua callback are printed and swallowed so they do
						    // not escape the dispatcher task.
						    ex.printStackTrace();
						  }
						}
						};
					
					
					
					dispatcher.send(mCoronaRuntimeTask);
			}
		});
	}

	private class ShowOfferWallWrapper implements NamedJavaFunction {

		@Override
		public String getName() {

			return "showOfferWall";
		}

		@Override
		public int invoke(LuaState state) {

			return showOfferWall(state);
		}

	}

	/** Implements the library and defines the name of the functions when called. */
	@SuppressWarnings("unused")
	@Override
	public int invoke(LuaState L) {
		// Only these three names are callable from Lua; CallLuaFunction is reachable only from
		// Java.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {					
			new	StartWrapper(),
			new ShowOfferWallWrapper(),
			new RequestNewCoinsWrapper()
			}; 
		 String libName = L.toString(1);
	        L.register(libName, luaFunctions);
	        return 1;
	}

	/**
	 * Called after the Corona runtime has been created and just before executing the "main.lua"
	 * file. Corona will call this method only once during the lifetime of the application.
	 * @param runtime Reference to the CoronaRuntime object that has just been loaded/initialized.
	 */
	@Override
	public void onLoaded(CoronaRuntime runtime) {

	}

	/**
	 * Called just after the Corona runtime has executed the "main.lua" file. Corona will call this
	 * method only once during the lifetime of the application.
	 * @param runtime Reference to the CoronaRuntime object that has just been loaded/initialized.
	 */
	@Override
	public void onStarted(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been suspended. Corona will call this method every
	 * time the runtime has been suspended such as when another activity is brought to the
	 * foreground. Calling to the Lua runtime should be avoided since the runtime may be
	 * inaccessable.
	 * @param runtime Reference to the CoronaRuntime object that has just been suspended.
	 */
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}

	/**
	 * Called just after the Corona runtime has been resumed after a suspend. Corona will call this
	 * method every time the runtime has been resumed such as when another activity is brought to
	 * the foreground. Calling to the Lua runtime should be avoided since the runtime may be
	 * inaccessable.
	 * @param runtime Reference to the CoronaRuntime object that has just been resumed.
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
	 * @param runtime Reference to the CoronaRuntime object that is being terminated.
	 */
	@Override
	public void onExiting(CoronaRuntime runtime) {
		CoronaLua.deleteRef(runtime.getLuaState(), fListener);
		fListener = -1;
	}
}
