package com.talbedor.engine;

import android.view.View;

import com.tapjoy.TapjoyDisplayAdNotifier;

class App$19 implements TapjoyDisplayAdNotifier {
    App$19() {
    }

    public void getDisplayAdResponse(View adView) {
        // The old view is captured before the swap so the UI thread can remove it.
        View tapjoyAdViewOld = App.tapjoyAdView;
        App.tapjoyAdView = adView;
        // View changes must happen on the UI thread.
        App.activity.runOnUiThread(new App$19$1(this, tapjoyAdViewOld));
    }

    public void getDisplayAdResponseFailed(String error) {
        System.out.println("Displaying Tapjoy ad failed: " + error);
    }
}
