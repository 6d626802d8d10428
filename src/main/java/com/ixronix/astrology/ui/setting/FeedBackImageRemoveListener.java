/*
 * Dialog click handler bound to one picked photo: it keeps the image view and its companion view
 * so that confirming removal resets exactly that photo slot.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

final class FeedBackImageRemoveListener implements DialogInterface.OnClickListener {

    private final ImageView imageView;

    private final View view;

    private FeedBackImageRemoveListener(final ImageView imageView, final View view) {
        this.imageView = imageView;
        this.view = view;
    }

    public static DialogInterface.OnClickListener create(final ImageView imageView, final View view) {
        return createInstance(imageView, view);
    }

    private static DialogInterface.OnClickListener createInstance(final ImageView imageView, final View view) {
        return new FeedBackImageRemoveListener(imageView, view);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Forwards both views plus the dialog and button index to the activity's static reset
        // routine.
        FeedBackActivity.resetPhoto(imageView, view, dialog, which);
    }
}
