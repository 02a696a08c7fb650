/*
 * Starts the game: a static block loads the native library when the class is initialised, onCreate
 * starts the game only once the inherited downloadCompleted flag is true, and startGame builds an
 * App view with a renderer and shows it. getXAPKFilesData describes the expansion files for the
 * base class.
 */
package com.talbedor.speedwaygp20121;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultActivity;
import com.talbedor.engine.DefaultRenderer;
import com.talbedor.engine.inAppBilling.InAppBilling;
import com.zubhium.ZubhiumSDK;

public class Start extends DefaultActivity {
    private static final String LIBRARY_NAME = "Speedway2012";  
    
    /**
     * Passed to the DefaultRenderer constructor in startGame.
     */
    private static final int TARGET_FPS = 25;	
	
	/********************** ZUBHIUM **************************************/
	
	static final int _GAMEID=0;
	static final int _APISECRET1=0;
	static final int _APISECRET2=0;
	static final int _APISECRET3=0;
	static final int _APISECRET4=0;
	
	ZubhiumSDK sdk;
	//****************************************************************	
	
	static {
		// native game library
        System.loadLibrary(LIBRARY_NAME);	     
    }		

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When downloadCompleted is false, onCreate returns without building any game view.
        if (downloadCompleted)
        	startGame();
    }	
    
	@Override
	public XAPKFile[] getXAPKFilesData()
	{
		// The main entry has version code 23 and its exact byte size; the patch entry has version
		// code and size both zero.
		XAPKFile[] files = {
				
				new XAPKFile(
		                true, // main (true) or patch (false)
		                23, // version code
		                54343329L // file size in bytes
		        ),
		        new XAPKFile(
		                false, // main (true) or patch (false)
		                0, // version code
		                0L // file size in bytes
		        ),
		};
		
		return files;		
	}
	
	@Override
	public void startGame()
	{
    	super.startGame();   	
    	// older devices are forced to landscape
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) 
    	{ 
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
    	}     	
    	
    	// The billing key is set on the singleton before the App is built.
    	InAppBilling.getInstance().setPublicKey(App.BASE64_PUBLIC_KEY);
    	
        DefaultRenderer renderer = new DefaultRenderer(TARGET_FPS);
        // These static App flags are set before setContentView shows the view.
        App.SUPPORT_MULTITOUCH = false;        
        App app = new App(this,renderer, true);
        app.setId(1);        	

		App.isBackLeftForSystem = false;   
        App.isMenuLeftForSystem = false;
        
        // Because App is passed to setContentView, it is itself the content view.
        setContentView(app);  
    	  	
    	App.getCurrentDateTime();    	
	}	
}
