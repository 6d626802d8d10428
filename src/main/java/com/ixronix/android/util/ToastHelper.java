/*
 * Shows toasts in three ways. show() gives a short toast at the system's default place, and
 * showAlert() centres one on the screen. makeToast() returns a ToastBuilder that keeps the last
 * toast it displayed, so calling show() again cancels that one before the next appears. Setting an
 * icon makes the builder use a custom centred view with the icon above the message instead of a
 * plain toast.
 */
package com.ixronix.android.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts: plain ones at the default place, alerts centred on the screen, and a builder for a
 * reusable toast that may carry an icon above the text.
 */
public class ToastHelper {

    /**
     * Each resource-id overload resolves the text with getText, which keeps styled text, and hands
     * it to the CharSequence overload.
     */
    public static void show(Context context, int resId) {
        show(context, context.getText(resId));
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, int resId) {
        showAlert(context, context.getText(resId));
    }

    public static void showAlert(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The builder always gets the short duration; setMessage and setIcon can change its content
     * before show().
     */
    public static ToastBuilder makeToast(Context context, int resId) {
        return ToastBuilder.create(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static class ToastBuilder {
        private final Context context;
        private final int duration;
        private CharSequence message;
        private int iconRes;
        /**
         * The toast shown last, kept so that show() and cancel() can remove it; it is null before
         * the first show and after a cancel.
         */
        private Toast toast;

        private ToastBuilder(Context context, CharSequence message, int duration) {
            this.context = context;
            this.message = message;
            this.duration = duration;
        }

        public static ToastBuilder create(Context context, CharSequence message, int duration) {
            return new ToastBuilder(context, message, duration);
        }

        public ToastBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ToastBuilder setIcon(int resId) {
            this.iconRes = resId;
            return this;
        }

        /**
         * Replaces the toast this builder showed last, so repeated calls do not stack.
         */
        public void show() {
            cancel();
            // An iconRes of 0, the field's default, means setIcon was never called with a
            // resource, so a standard text toast is enough.
            if (iconRes == 0) {
                toast = Toast.makeText(context, message, duration);
            } else {
                // With an icon, the toast is given its own view and is centred, the same way
                // showAlert centres its toasts.
                toast = new Toast(context);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(createIconView());
            }
            toast.show();
        }

        public void cancel() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }

        private LinearLayout createIconView() {
            // The 16 dp padding surrounds the whole card, and half of it (8 dp) separates the text
            // from the icon above it.
            int padding = ViewUtils.dpToPx(16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            // A rounded background with 8 dp corners, drawn in the given colour.
            layout.setBackground(DrawableUtils.createSolidRoundDrawable(ViewUtils.dpToPx(8), 0xcc000000));
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(message);
            text.setPadding(0, padding / 2, 0, 0);
            layout.addView(text);
            return layout;
        }
    }
}
