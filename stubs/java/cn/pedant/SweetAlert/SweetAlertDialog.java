// Stand-in for the sweet-alert dialog library (cn.pedant.SweetAlert; not served here): the alert
// dialog (SweetAlertDialog): a title, a content text and one (cancel) button whose click goes to
// the OnSweetClickListener (the dialog just closes when none is set).
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    private String titleText;
    private String contentText;
    private String buttonText;
    private OnSweetClickListener clickListener;
    private TextView titleView;
    private TextView contentView;
    private Button button;

    public interface OnSweetClickListener {
        /** The button was clicked. */
        void onClick(SweetAlertDialog dialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        contentView = new TextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, dp(12), 0, dp(12));
        root.addView(contentView);

        button = new Button(getContext());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(button);

        setContentView(root);
        update();
    }

    /** Title text. */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    /** Content text. */
    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    /** The button's (cancel) text. */
    public SweetAlertDialog setCancelText(String text) {
        buttonText = text;
        return this;
    }

    /** The button's (cancel) click listener. */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** Shows the texts set before the dialog was shown (the only time the app sets them). */
    private void update() {
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        button.setText(buttonText == null ? getContext().getString(android.R.string.ok) : buttonText);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
