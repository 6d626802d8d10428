/*
 * Shared stateless click handler that routes any feedback dialog button press to the activity's
 * static dismiss routine, so one instance serves all dialogs.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;

final class FeedBackDialogListener implements DialogInterface.OnClickListener {

    private static final FeedBackDialogListener INSTANCE = new FeedBackDialogListener();

    private FeedBackDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeedBackActivity.dismissDialog(dialog, which);
    }
}
