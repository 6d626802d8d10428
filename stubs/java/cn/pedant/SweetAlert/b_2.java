// Stand-in for the sweet-alert dialog library (cn.pedant.SweetAlert, obfuscated; not served here):
// the library's other dialog type; the app only tests for it and dismisses it.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;

public class b_2 extends Dialog {
    public b_2(Context context) {
        super(context);
    }
}
