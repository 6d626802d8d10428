package com.ixronix.android.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ChooserDialog$3 implements DialogInterface.OnDismissListener {
    final ChooserDialog chooser;
    final Activity val$activity;

    ChooserDialog$3(ChooserDialog dialog, Activity activity) {
        chooser = dialog;
        val$activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chooser.dismissedActivities.put(val$activity.hashCode(), false);
    }
}
