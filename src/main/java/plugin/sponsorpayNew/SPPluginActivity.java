package plugin.sponsorpayNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

/**
 * Opened by showOfferWall(). It launches the offer wall for a result, forwards the codes to Lua,
 * then closes itself.
 */
public class SPPluginActivity extends Activity {

	/** Instance of this plugin's LuaLoader class, used to pass results back to Lua. */
	private LuaLoader loader = new LuaLoader();
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	System.out.println("onActivityResult Called");
        System.out.println( "resultCode: " + resultCode + " requestCode: " + requestCode );
        // The delta is 0 on this path; the callback comes from the shared static reference.
        loader.CallLuaFunction(resultCode, requestCode, 0);
        finish();
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("Activity OnCreate Called");
        Bundle extras = getIntent().getExtras();
        String currencyId=extras.getString("currency");
        // 3214 comes back as requestCode in the Lua event. A recreated activity still gets the open
        // wall's result, so it starts no second wall.
        if (savedInstanceState == null) {
            startActivityForResult( SponsorPayPublisher.getIntentForOfferWallActivity( getApplicationContext(),false, currencyId, null ), 3214 );
        }
     
        
    }




   
}
