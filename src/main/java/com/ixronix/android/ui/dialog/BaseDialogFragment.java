/*
 * Base for dialog fragments shown without a title in a translucent theme, filling the screen.
 * onAttach applies the style, onCreateView builds contentView from getLayoutId and can make a tap
 * on it dismiss, and onActivityCreated calls the subclass's initContent before resizing the window
 * through setupWindowParams. When the fragment is not shown as a dialog, DialogFragment's defaults
 * are used and neither custom step runs. onDestroyView recycles any blurred background and drops
 * contentView.
 */
package com.ixronix.android.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.image.blur.ImageBlur;
import com.ixronix.android.app.BundleProvider;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.core.R;

public abstract class BaseDialogFragment extends DialogFragment implements
                                                                BundleProvider {

    private Bitmap blurredBackground;

    protected boolean dismissOnContentClick = true;

    /**
     * Root view from createContentView. It is null before onCreateView, when the fragment is not
     * shown as a dialog, and after onDestroyView; then findView returns null and
     * setContentVisibility does nothing.
     */
    protected View contentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // setStyle only takes effect if called before the dialog is created, and onAttach runs
        // ahead of onCreateDialog.
        applyStyle();
    }

    /**
     * Needs contentView, so call it from onCreateView onward. The activity content is drawn to a
     * bitmap, blurred with the given radius and set as the content background, and the unblurred
     * snapshot is recycled right after.
     */
    protected void blurBackground(int blurRadius) {
        Bitmap bitmapSource = ViewUtils
                .viewToBitmap(getActivity().findViewById(android.R.id.content));

        blurredBackground = ImageBlur.blur(bitmapSource, blurRadius);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(blurredBackground);
        contentView.setBackground(bitmapDrawable);
        bitmapSource.recycle();
    }

    /**
     * The dialog's state is its arguments.
     */
    @Override
    public Bundle toBundle() {
        return getArguments();
    }

    protected void applyStyle() {
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.IxronixAppTheme_Translucent;
        setStyle(style, theme);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown after the activity has saved its state,
        // where a plain commit would throw IllegalStateException.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Embedded, non-dialog use falls back to DialogFragment's default view and skips the
        // custom layout and click wiring.
        if (!getShowsDialog()) {
            View view = super.onCreateView(inflater, container,
                    savedInstanceState);
            return view;
        }

        contentView = createContentView(inflater, container);

        // Only clicks landing on the root itself dismiss; child views that handle their own clicks
        // consume them first.
        if (isDismissOnContentClick() && contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                }
            });
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!getShowsDialog()) {
            return;
        }
        // Subclasses fill in their views here, after onCreateView has built them and before the
        // window is resized.
        initContent();

        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window
                .getAttributes();
        setupWindowParams(lp);
        window.setAttributes(lp);
    }

    protected abstract void initContent();

    protected void setupWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    protected boolean isDismissOnContentClick() {
        return dismissOnContentClick;
    }

    public <T extends View> T findView(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    protected String getClassName() {
        return this.getClass().getName();
    }

    protected int getLayoutId() {
        return R.layout.dialog_prompt_base;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // A zero or negative id means no layout, and the fragment then has no content view.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            return null;
        }
    }

    protected void navigateTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void navigateTo(Class<?> cls, Bundle bundle) {
        final Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != blurredBackground) {
            blurredBackground.recycle();
        }
        contentView = null;
    }
}
