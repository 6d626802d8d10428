/*
 * Opens the server chooser sheet on the current foreground activity and ignores the context passed
 * in. Its listener writes the tapped position to ApiClient, and the dialog's adapter then writes
 * it again and resets Retrofit. Any exception while building or showing the dialog is printed and
 * swallowed.
 */
package com.ixronix.astrology.config;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.ui.ActionHandler;

public class StyleMenuAction extends ActionHandler {

    @Override
    public void handle(Context context) {
        try {
            // A dialog needs an Activity window, so the current activity is used instead of the
            // context argument.
            Activity activity = ActivityUtil.getCurrentActivity();
            StyleChooserDialog dialog = new StyleChooserDialog(activity);
            dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    // Runs only for a changed selection, just before the adapter stores the same
                    // position.
                    ApiClient.setServerPosition(view.getContext(), position);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
