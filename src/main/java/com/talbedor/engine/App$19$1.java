package com.talbedor.engine;

import android.view.View;
import android.widget.RelativeLayout;

class App$19$1 implements Runnable {
    final App$19 this$0;
    private final View val$tapjoyAdViewOld;

    App$19$1(App$19 app$19, View view) {
        this.this$0 = app$19;
        this.val$tapjoyAdViewOld = view;
    }

    public void run() {
        try {
            // Removing the previous view first keeps one ad in the view group; it is null before
            // any ad.
            if (this.val$tapjoyAdViewOld != null) {
                App.viewGroup.removeView(this.val$tapjoyAdViewOld);
            }
            if (App.tapjoyAdShouldBeDisplayed) {
                // Centre the ad horizontally at the bottom of the screen
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.tapjoyAdView.getLayoutParams().width, App.tapjoyAdView.getLayoutParams().height);
                // With a screen 800 wide and an ad 320 wide, the left margin is 400 - 160 = 240.
                params.leftMargin = App.screenWidth / 2 - App.tapjoyAdView.getLayoutParams().width / 2;
                params.topMargin = App.screenHeight - App.tapjoyAdView.getLayoutParams().height;
                App.viewGroup.addView(App.tapjoyAdView, params);
                App.tapjoyAdView.setVisibility(0);
            }
        } catch (Exception e) {
            System.out.println("Displaying Tapjoy ad failed with error");
        }
    }
}
