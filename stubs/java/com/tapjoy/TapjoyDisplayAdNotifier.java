/*
 * Stand-in for the Tapjoy SDK (not to be had here): the callback that receives a display ad.
 */
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View adView);

	void getDisplayAdResponseFailed(String error);
}
