// Stand-in for the sweet-alert dialog library (cn.pedant.SweetAlert; not served here): the
// library's other dialog type. Its real name is not known (upstream has no such class; the app's
// copy came from a fork), so it is named by its use: the dialog an error can carry as its tag,
// which the app only tests for and dismisses.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

public class ErrorDialog extends Dialog {
    public ErrorDialog(Context context) {
        super(context);
    }
}
