/*
 * Shows a prompt card with an optional icon or image, title, message, and confirm and cancel
 * buttons. PromptBuilder gathers the settings; showPrompt writes the icon, gravity, image address,
 * title, message and button texts into the fragment's arguments and keeps the listeners and styled
 * message in fields. BaseDialogFragment's onActivityCreated calls initContent, which looks up the
 * views and lets populateViews apply the arguments. Button and close-icon clicks go through
 * confirmClickHandler or cancelClickHandler, which call the caller's listener and then dismiss.
 */
package com.ixronix.android.ui.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.ImageUtils;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.DrawableFactory;
import com.ixronix.core.R;

public class PromptDialogFragment extends CardDialogFragment {

    private static final String KEY_CANCEL_TITLE   = "EXTRA_CANCEL_TITLE";
    private static final String KEY_CONFIRM_TITLE  = "EXTRA_CONFIRM_TITLE";
    private ImageView           iconView;
    private TextView            titleView;
    private TextView            messageView;
    private Button              confirmButton;
    private Button              cancelButton;
    /**
     * Styled message from setCustomMessage; it is not stored in the arguments and takes precedence
     * over the plain message.
     */
    private CharSequence        message;

    private View.OnClickListener        confirmListener;
    private View.OnClickListener        cancelListener;
    private DialogInterface.OnDismissListener dismissListener;


    public static PromptDialogFragment showPrompt(FragmentManager fragmentManager,
            int iconRes, String title, String message) {
        return showPrompt(fragmentManager, iconRes, title, message, 0);
    }

    public static PromptDialogFragment showPrompt(FragmentManager fragmentManager, int iconRes,
            String title, String message, View.OnClickListener cancelListener) {
        return showPrompt(fragmentManager, iconRes, title, message, 0, cancelListener);
    }

    /**
     * A confirmText of 0 yields R.string.ok. The cancel text is resolved from id -1; if that
     * lookup throws Resources.NotFoundException, it stays null and populateViews hides the cancel
     * button.
     */
    public static PromptDialogFragment showPrompt(FragmentManager fragmentManager,
            int iconRes, String title, String message, @StringRes int confirmText) {
        return showPrompt(fragmentManager, new PromptBuilder()
                .setIconRes(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setCancelTextRes(-1)
                .setConfirmTextRes(confirmText)
        );
    }

    public static PromptDialogFragment showPrompt(FragmentManager fragmentManager,
            int iconRes, String title, String message, @StringRes int confirmText,
                                                  View.OnClickListener cancelListener) {
        return showPrompt(fragmentManager, new PromptBuilder()
                .setIconRes(iconRes)
                .setTitle(title)
                .setMessage(message)
                .setCancelTextRes(-1)
                .setConfirmTextRes(confirmText)
                .setCancelListener(cancelListener)
        );
    }

    public static PromptDialogFragment showPrompt(FragmentManager fragmentManager,
            PromptBuilder builder) {
        // A null builder shows nothing and returns null.
        if (builder == null) {
            return null;
        }

        PromptDialogFragment fragment = new PromptDialogFragment();
        Bundle               bundle   = new Bundle();
        bundle.putInt("EXTRA_INT1", builder.iconRes);
        bundle.putInt("EXTRA_INT2", builder.gravity);
        bundle.putString("EXTRA_STRING2", builder.imageUrl);
        bundle.putString("EXTRA_TITLE", builder.title);
        // An empty message is left out, so populateViews reads null and hides the message view.
        if (!TextUtils.isEmpty(builder.message)) {
            bundle.putString("EXTRA_STRING1", builder.message);
        }

        bundle.putString(KEY_CANCEL_TITLE, builder.cancelText);
        bundle.putString(KEY_CONFIRM_TITLE, builder.confirmText);
        fragment.setArguments(bundle);

        fragment.message = builder.customMessage;
        fragment.cancelListener = builder.cancelListener;
        fragment.confirmListener = builder.confirmListener;
        fragment.dismissListener = builder.dismissListener;
        // With cancelable true, the default, a tap on the root content view dismisses the prompt.
        fragment.dismissOnContentClick = builder.cancelable;
        // The tag is the class name, so every prompt uses the same tag.
        fragment.show(fragmentManager, fragment.getClassName());
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's dismiss listener runs after the fragment's own dismissal handling, whatever
        // caused the dismissal.
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_charge_prompt;
    }

    @Override
    protected void initContent() {
        // The R.id.bg view gets a two-colour gradient running from bottom-left to top-right.
        findView(R.id.bg).setBackground(DrawableBuilder.create()
                .colors(new int[]{
                        0xFF573D99,
                        0xFFA77CD0
                })
                .orientation(GradientDrawable.Orientation.BL_TR)
                .build());
        // Views are looked up first because populateViews writes to all of them.
        iconView = findView(R.id.iv_icon);
        titleView = findView(R.id.tv_title);
        messageView = findView(R.id.tv_message);
        confirmButton = findView(R.id.btn_confirm);
        cancelButton = findView(R.id.btn_cancel);
        confirmButton.setBackground(DrawableFactory.greenGradient(20));
        populateViews();
    }

    /**
     * populate all properties of this dialog
     */
    void populateViews() {
        Bundle args = getArguments();
        if (args == null)
            return;

        // getInt returns 0 when the key is missing, which hides the icon. A non-empty image
        // address below makes the view visible again and loads into it after any resource icon was
        // set.
        int iconRes = args.getInt("EXTRA_INT1");
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Gravity.CENTER unless the builder changed it.
        int gravity = args.getInt("EXTRA_INT2");
        messageView.setGravity(gravity);

        String imageUrl = args.getString("EXTRA_STRING2");
        if (!TextUtils.isEmpty(imageUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getActivity(), iconView, imageUrl);
        }

        String title = args.getString("EXTRA_TITLE");
        // Only null hides the title; an empty string leaves an empty but visible title.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The styled message wins. Otherwise the plain argument text is used, and its absence
        // hides the view.
        if (null != message) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            String text = args.getString("EXTRA_STRING1");
            if (text == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(text);
            }
        }

        String cancelText = args.getString(KEY_CANCEL_TITLE);
        // Empty or missing cancel text hides the button, as when setCancelTextRes(-1) could not
        // resolve a string.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        // Both handlers are assigned when the instance is constructed, so they are set whenever
        // populateViews runs.
        if (null != cancelClickHandler) {
            cancelButton.setOnClickListener(cancelClickHandler);
        }

        String confirmText = args.getString(KEY_CONFIRM_TITLE);
        // Empty confirm text leaves the button's visibility as the layout defines it.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }

        if (null != confirmClickHandler) {
            confirmButton.setOnClickListener(confirmClickHandler);
        }

        // The close icon counts as cancel: it runs cancelListener, then dismisses. R.id.close_iv
        // must exist in the layout.
        findView(R.id.close_iv).setOnClickListener(cancelClickHandler);
    }

    /**
     * Runs the caller's listener first, then dismisses with state loss allowed, so a click after
     * state saving does not throw.
     */
    private View.OnClickListener confirmClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
            dismissDialog();
        }
    };

    private View.OnClickListener cancelClickHandler  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != cancelListener) {
                cancelListener.onClick(v);
            }
            dismissDialog();
        }
    };

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (cancelListener != null
                || confirmListener != null
                || (dismissListener != null)
                || message != null) {
            setShowsDialog(false);
        }
        // CardDialogFragment's onSaveInstanceState, called here, clears showsDialog in every case
        // before the state is written.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the click listeners with the fragment so they are not held past its life.
        cancelListener = null;
        confirmListener = null;
    }

    public static PromptBuilder newBuilder() {
        return new PromptBuilder();
    }

    /**
     * The fields are package-private and read directly by showPrompt; dismissListener is private
     * but still reachable from the enclosing class.
     */
    public static class PromptBuilder {

        int     iconRes;
        String  imageUrl;
        String  title;
        String  cancelText;
        String  confirmText;
        CharSequence customMessage;
        String  message;
        boolean cancelable = true;
        View.OnClickListener cancelListener;
        View.OnClickListener confirmListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults are cancelable true, message gravity Gravity.CENTER, and no cancel or confirm
         * text until a setter provides one.
         */
        int gravity   = Gravity.CENTER;

        public PromptBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public PromptBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public PromptBuilder setTitleRes(int id) {
            this.title = resolveString(id);
            return this;
        }

        public PromptBuilder setMessageRes(int message) {
            this.message = resolveString(message);
            return this;
        }

        public PromptBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PromptBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PromptBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public PromptBuilder setCustomMessage(CharSequence customMessage) {
            this.customMessage = customMessage;
            return this;
        }

        public PromptBuilder setConfirmTextRes(@StringRes int res) {
            // 0 means the default R.string.ok; a missing resource is printed and leaves the
            // previous text.
            if (res == 0) {
                res = R.string.ok;
            }
            try {
                confirmText = resolveString(res);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }
        public PromptBuilder setCancelTextRes(@StringRes int res) {
            // 0 means R.string.cancel; the showPrompt overloads pass -1 instead.
            if (res == 0) {
                res = R.string.cancel;
            }
            try {
                cancelText = resolveString(res);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        public PromptBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PromptBuilder setConfirmListener(View.OnClickListener v) {
            confirmListener = v;
            return this;
        }

        public PromptBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public PromptBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public PromptBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PromptBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public PromptDialogFragment show(FragmentManager fragmentManager) {
            // Same as calling showPrompt with this builder, so a null fragment manager goes
            // straight to the transaction.
            return showPrompt(fragmentManager, this);
        }

        public String resolveString(int resId) {
            // Strings resolve through AppContext.getInstance() rather than a fragment, so the
            // setters that take ids work before any fragment is created.
            return AppContext.getInstance().getString(resId);
        }
    }
}
