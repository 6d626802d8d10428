/*
 * One shared, stateless click handler that forwards every dialog button press to the activity's
 * static dismiss routine.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;

final class CollectionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Holds no fields, so a single instance can serve every dialog.
     */
    private static final CollectionDialogListener INSTANCE = new CollectionDialogListener();

    private CollectionDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CollectionActivity.dismissDialog(dialog, which);
    }

}
