package com.talbedor.engine;

import android.app.Dialog;
import android.view.View;

class App$30$2 implements View.OnClickListener {
    private final Dialog val$dialog;
    final App$30 this$0;

    App$30$2(App$30 app$30, Dialog dialog) {
        this.this$0 = app$30;
        this.val$dialog = dialog;
    }

    /**
     * Remind later only closes the dialog; nothing is saved to preferences.
     */
    public void onClick(View v) {
        this.val$dialog.dismiss();
    }
}
