package com.ixronix.android.ui;

import android.app.Activity;

import com.ixronix.android.util.ActivityUtil;

class ChooserDialog$1 implements Runnable {
    final ChooserDialog chooser;
    final Activity val$activity;

    ChooserDialog$1(ChooserDialog dialog, Activity activity) {
        chooser = dialog;
        val$activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.getInstance(ActionHandler.class).handle(val$activity);
    }
}
