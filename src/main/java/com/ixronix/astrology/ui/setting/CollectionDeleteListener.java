/*
 * Dialog click handler that carries one collection entry and the activity showing it, so a confirm
 * button can hand the chosen entry back to that activity for deletion.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;

import com.ixronix.astrology.model.setting.CollectionInfo;

final class CollectionDeleteListener implements DialogInterface.OnClickListener {

    private final CollectionActivity activity;

    private final CollectionInfo info;

    private CollectionDeleteListener(final CollectionActivity activity, final CollectionInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public static DialogInterface.OnClickListener create(final CollectionActivity activity, final CollectionInfo info) {
        return createInstance(activity, info);
    }

    private static DialogInterface.OnClickListener createInstance(final CollectionActivity activity, final CollectionInfo info) {
        return new CollectionDeleteListener(activity, info);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the stored entry along with the dialog and button index, so the activity decides
        // what the pressed button means.
        activity.deleteCollection(info, dialog, which);
    }
}
