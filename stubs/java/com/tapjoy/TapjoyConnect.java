/*
 * Stand-in for the Tapjoy SDK (not to be had here). No ad server is asked: every display ad is a
 * plain placeholder, a solid 320x50 bar with the word "Ad".
 */
package com.tapjoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TapjoyConnect {

	private static TapjoyConnect instance;

	public static TapjoyConnect getTapjoyConnectInstance() {
		if (instance == null) instance = new TapjoyConnect();
		return instance;
	}

	public void getDisplayAd(Activity activity, TapjoyDisplayAdNotifier notifier) {
		if (activity == null) {
			notifier.getDisplayAdResponseFailed("no activity to show the ad in");
			return;
		}
		TextView ad = new TextView(activity);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0, 90, 160));
		ad.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
		notifier.getDisplayAdResponse(ad);
	}
}
