package com.talbedor.engine;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the rate prompt as a vertical stack of message and three buttons; it creates views, so it
 * runs on the UI thread.
 */
class App$30 implements Runnable {
    private final String val$buttonNoThanks;
    private final String val$buttonRate;
    private final String val$buttonRemindLater;
    private final SharedPreferences.Editor val$editor;
    private final String val$message;
    private final String val$title;
    private final String val$url;

    App$30(String str, String str2, String str3, String str4, String str5, String str6, SharedPreferences.Editor editor) {
        this.val$title = str;
        this.val$message = str2;
        this.val$buttonRate = str3;
        this.val$buttonRemindLater = str4;
        this.val$buttonNoThanks = str5;
        this.val$url = str6;
        this.val$editor = editor;
    }

    public void run() {
        Dialog dialog = new Dialog(App.activity);
        dialog.setTitle(this.val$title);
        LinearLayout ll = new LinearLayout(App.activity);
        // 1 is vertical, so the buttons stack below the text.
        ll.setOrientation(1);
        TextView tv = new TextView(App.activity);
        tv.setText(this.val$message);
        // Half the screen width, e.g. 800 gives 400.
        tv.setWidth(App.screenWidth >> 1);
        // The 10-pixel bottom padding separates the message from the first button.
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        Button b1 = new Button(App.activity);
        b1.setText(this.val$buttonRate);
        b1.setOnClickListener(new App$30$1(this, this.val$url, dialog));
        ll.addView(b1);
        Button b2 = new Button(App.activity);
        b2.setText(this.val$buttonRemindLater);
        b2.setOnClickListener(new App$30$2(this, dialog));
        ll.addView(b2);
        Button b3 = new Button(App.activity);
        b3.setText(this.val$buttonNoThanks);
        // Only this button gets the editor, so only it stores a choice.
        b3.setOnClickListener(new App$30$3(this, this.val$editor, dialog));
        ll.addView(b3);
        dialog.setContentView(ll);
        dialog.show();
    }
}
