package com.ixronix.android.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

class ChooserDialog$2 implements DialogInterface.OnClickListener {
    final ChooserDialog chooser;
    final Activity val$activity;
    final Map val$map;
    final String[] val$names;

    ChooserDialog$2(ChooserDialog dialog, Map map, String[] nameArray, Activity activity) {
        chooser = dialog;
        val$map = map;
        val$names = nameArray;
        val$activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int position) {
        Object action = val$map.get(val$names[position]);
        if (action instanceof Class)
            try {
                if (Activity.class.isAssignableFrom((Class) action)) {
                    Intent intent = new Intent(chooser.context,
                            (Class) action);
                    val$activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (action instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) action).onClick(dlg, position);
        }
        if (action instanceof Runnable) {
            ((Runnable) action).run();
        }
    }
}
