/*
 * Sets static App flags when the application process starts, then runs the platform's own
 * onCreate.
 */
package com.talbedor.speedwaygp20121;

import android.app.Application;

import com.talbedor.engine.App;

public class VApplication extends Application {
	
	/********************** OPENFEINT **************************************/
	static final String gameName = "Speedway GP 2012";
	
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	static final String gameID = "YOUR_GAME_ID";
	
	/********************** GREE **************************************/
	static final boolean debugGree = true;
	
	static final boolean USE_OPENFEINT = false;			
	
	/**
	 * Application.onCreate runs before any activity is created, so Start sees these values.
	 */
	@Override
	public void onCreate() {
		// Forces MediaPlayer-only playback and turns off the app rater, analytics, Bluetooth and
		// Amazon mode.
		App.USE_ONLY_MEDIAPLAYER=true;
		
		App.USE_APPRATER = false;
		
		App.USE_ANALYTICS = false;
		App.USE_BLUETOOTH = false;		
		App.ANALYTICS_ID="YOUR_ANALYTICS_ID";	
		
		App.AMAZON = false;
		
		App.SAMSUNG_ITEM_GROUP_ID="YOUR_ITEM_GROUP_ID";		
		
	    super.onCreate();
	}
}
