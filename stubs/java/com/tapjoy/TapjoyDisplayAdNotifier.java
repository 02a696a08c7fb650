package com.tapjoy;

import android.view.View;

/**
 * Stand-in for the Tapjoy SDK (not to be had here): the callback that receives a display ad.
 */
public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View adView);

	void getDisplayAdResponseFailed(String error);
}
