package com.talbedor.engine;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class App$30$3 implements View.OnClickListener {
    private final SharedPreferences.Editor val$editor;
    private final Dialog val$dialog;
    final App$30 this$0;

    App$30$3(App$30 app$30, SharedPreferences.Editor editor, Dialog dialog) {
        this.this$0 = app$30;
        this.val$editor = editor;
        this.val$dialog = dialog;
    }

    public void onClick(View v) {
        // With a null editor the dialog still closes, but the choice is not stored. commit writes
        // synchronously.
        if (this.val$editor != null) {
            this.val$editor.putBoolean("dontShowAgain", true);
            this.val$editor.commit();
        }
        this.val$dialog.dismiss();
    }
}
