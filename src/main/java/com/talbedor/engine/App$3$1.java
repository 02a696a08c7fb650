package com.talbedor.engine;

import android.content.DialogInterface;

class App$3$1 implements DialogInterface.OnClickListener {
    final App$3 this$0;

    App$3$1(App$3 app$3) {
        this.this$0 = app$3;
    }

    /**
     * Any button using this listener ends the whole activity.
     */
    public void onClick(DialogInterface dialog, int id) {
        App.activity.finish();
    }
}
