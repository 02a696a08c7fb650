package com.talbedor.engine;

import android.app.Dialog;
import android.view.View;

class App$30$1 implements View.OnClickListener {
    private final Dialog val$dialog;
    private final String val$url;
    final App$30 this$0;

    App$30$1(App$30 app$30, String str, Dialog dialog) {
        this.this$0 = app$30;
        this.val$url = str;
        this.val$dialog = dialog;
    }

    /**
     * Rating opens the link, then closes the dialog; no preference is written here.
     */
    public void onClick(View v) {
        App.openUrl(this.val$url);
        this.val$dialog.dismiss();
    }
}
