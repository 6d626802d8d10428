/*
 * Runnable posted by BottomSheetDialog after its exit animation; running it performs the dialog's
 * real, unanimated dismiss through dismissInternal.
 */
package com.ixronix.android.ui.dialog;

final class BottomSheetDismissTask implements Runnable {

    private final BottomSheetDialog dialog;

    private BottomSheetDismissTask(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(BottomSheetDialog dialog) {
        return new BottomSheetDismissTask(dialog);
    }

    @Override
    public void run() {
        dialog.dismissInternal();
    }
}
