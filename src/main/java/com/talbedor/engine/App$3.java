package com.talbedor.engine;

import android.app.AlertDialog;

/**
 * Builds the exit dialog; its one button ends the activity.
 */
class App$3 implements Runnable {
    private final String val$title;
    private final String val$message;
    private final String val$button;

    App$3(String str, String str2, String str3) {
        this.val$title = str;
        this.val$message = str2;
        this.val$button = str3;
    }

    public void run() {
        new AlertDialog.Builder(App.activity)
                .setTitle(this.val$title)
                .setMessage(this.val$message)
                .setPositiveButton(this.val$button, new App$3$1(this))
                .show();
    }
}
