/*
 * Bottom sheet built on AlertDialog: subclass content sits at the bottom of a full-screen window
 * over a blurred snapshot of the activity, and tapping the blurred area dismisses. onCreate sizes
 * the window, builds the view tree in setupViews, tags the views from getClickableIds with their
 * positions for contentFragment, calls initViews and installs the internal dismiss listener.
 * dismiss plays fade and slide exit animations and defers the real dismiss by 100 ms through
 * BottomSheetDismissTask, while dismissImmediately skips them. The blurred bitmap is made when the
 * sheet is first built, recycled on dismiss and remade in the next onStart.
 */
package com.ixronix.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.image.blur.ImageBlur;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.core.R;

public abstract class BottomSheetDialog extends AlertDialog {

    /**
     * The context must be an Activity, since both constructors cast it; it supplies the content
     * view that gets blurred and the finishing check on dismiss.
     */
    protected Activity activity;

    private RelativeLayout rootLayout;

    private View contentView;

    private ImageView backgroundView;

    private Bitmap blurredBackground;

    /**
     * Caller's listener, stored by the overridden setOnDismissListener so it cannot replace the
     * internal cleanup listener installed in onCreate.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Receives the positions of clicked views listed by getClickableIds.
     */
    protected OnItemClickListener contentFragment;

    protected BottomSheetDialog(Context context) {
        super(context, R.style.BottomSheet);
        activity = (Activity) context;
    }

    protected BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    protected void blurBackground(int blurRadius) {
        // Does nothing until setupViews has created the background view.
        if (backgroundView == null) {
            return;
        }

        Bitmap bitmapSource = ViewUtils
                .viewToBitmap(activity.findViewById(android.R.id.content));

        blurredBackground = ImageBlur.blur(bitmapSource, blurRadius);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(blurredBackground);
        backgroundView.setBackground(bitmapDrawable);
        bitmapSource.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams      = window.getAttributes();
        setupWindowParams(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        setupViews();

        // Each id must resolve to a view in the content, since findViewById's result is used
        // directly. The position tag is the id's index in the array, so the first id reports 0 and
        // the second 1.
        int[] clickableIds = getClickableIds();
        if (null != clickableIds && clickableIds.length > 0) {
            int index = 0;
            for (int id : clickableIds) {
                View view = findViewById(id);
                view.setTag(R.id.position, index++);
                view.setOnClickListener(itemClickListener);
            }
        }

        initViews();

        // Registered through super because this class's own setOnDismissListener only stores the
        // listener. It calls the caller's listener first, then releases the blurred bitmap and
        // nulls it so onStart blurs afresh on the next show.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != dismissListener) {
                    dismissListener.onDismiss(dialog);
                }

                if (null != blurredBackground) {
                    backgroundView.setBackground(null);
                    blurredBackground.recycle();
                    blurredBackground = null;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first show, where setupViews has already blurred; after a dismiss the
        // bitmap is null and a new snapshot is taken.
        if (null == blurredBackground) {
            blurBackground(70);
        }
    }

    private void setupViews() {
        int layoutId = getContentLayout();

        rootLayout = new RelativeLayout(getContext());

        //The content to display in the bottom sheet. The height will be changed according to the children
        if (layoutId > 0) {
            contentView = View.inflate(activity, layoutId, null);
        } else {
            contentView = createCustomView();
        }

        //The blurred background which will cover the page content. When user clicks on it, the dialog
        //will be dismissed
        backgroundView = new ImageView(getContext());
        rootLayout.addView(backgroundView, new RelativeLayout.LayoutParams(-1, -1));

        //Add the content at the bottom
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-1, -2);
        // Width MATCH_PARENT and height WRAP_CONTENT (-1, -2), pinned to the bottom edge above the
        // full-size background.
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(contentView, llp);

        setContentView(rootLayout);
        blurBackground(70);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        Animation enter = AnimationUtils
                .loadAnimation(getContext(), R.anim.fade_in);
        backgroundView.startAnimation(enter);

        enter = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_bottom_in);
        contentView.startAnimation(enter);
    }

    private void startExitAnimation() {
        // Without a background, or with the activity finishing, the animations are skipped and the
        // dialog closes at once.
        if (backgroundView == null || activity.isFinishing()) {
            dismissImmediately();
            return;
        }
        Animation exit = AnimationUtils
                .loadAnimation(getContext(), R.anim.fade_out);
        backgroundView.startAnimation(exit);

        exit = AnimationUtils
                .loadAnimation(getContext(), R.anim.slide_bottom_out);
        contentView.startAnimation(exit);
        // The real dismiss is posted 100 ms later so the exit animations can run first.
        ActivityUtil.runDelayed(BottomSheetDismissTask.create(this), 100L);

    }

    void dismissInternal() {
        dismissImmediately();
    }

    @Override
    public void dismiss() {
        startExitAnimation();
    }

    public void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    protected abstract int getContentLayout();

    protected abstract void initViews();

    protected View createCustomView() {
        return null;
    }

    protected void setupWindowParams(WindowManager.LayoutParams lp) {
        // Full display width in pixels, full height, bottom gravity; the content's own placement
        // comes from its bottom rule in rootLayout.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    protected int[] getClickableIds(){
        return null;
    }

    /**
     * Initialized during construction, so it is ready when onCreate attaches it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null != contentFragment) {
                int position = (Integer) v.getTag(R.id.position);
                contentFragment.onItemClick(position);
            }
        }
    };

    public OnItemClickListener getContentFragment() {
        return contentFragment;
    }

    public void setContentFragment(OnItemClickListener contentFragment) {
        this.contentFragment = contentFragment;
    }

    public static interface OnItemClickListener {

        void onItemClick(int position);
    }
}
