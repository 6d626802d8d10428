/*
 * Footer loading indicator: a centered horizontal row holding a 16 dp icon, with a 12 dp gap
 * before a grey 14 sp loading message. The icon's background is an AnimationDrawable with one
 * frame per entry of FRAMES, each shown for FRAME_DURATION ms. The setVisibility override starts
 * the animation when the view becomes VISIBLE and stops it for any other visibility, so the
 * animation runs only while the indicator is shown.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.util.ViewUtils;
import com.ixronix.lib.res.R;

public class FooterProgress extends LinearLayout {

    /**
     * 1000 / 25 = 40 ms per frame, i.e. 25 frames per second.
     */
    private static final int FRAME_DURATION = 1000 / 25;
    private static final int[] FRAMES = {};
    private AnimationDrawable animation;
    private ImageView iconView;
    private TextView messageView;

    public FooterProgress(Context context) {
        super(context);
        // Each constructor ends in initViews, so the children and the animation exist however the
        // view is created.
        initViews();
    }

    public FooterProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FooterProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public FooterProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        iconView = new ImageView(getContext());


        LinearLayout.LayoutParams iconLp = new LayoutParams(
                ViewUtils.dpToPx(16.0F), ViewUtils.dpToPx(16.0F));
        iconLp.rightMargin = ViewUtils.dpToPx(12.0F);
        addView(iconView, iconLp);

        messageView = new TextView(getContext());
        messageView.setText(R.string.xlistview_footer_hint_loading);
        // ARGB literal: fully opaque grey.
        messageView.setTextColor(0xff666666);
        messageView.setTextSize(14);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(messageView, tvLp);

        buildAnimation();
    }

    /**
     * LoadMoreFooterViewH uses this to swap the loading text.
     */
    public TextView getTvMessage() {
        return messageView;
    }

    private void buildAnimation() {
        animation = new AnimationDrawable();
        final int framesLen = FRAMES.length;
        // Frames are added in array order, and each gets the same duration.
        for (int i = 0; i < framesLen; ++i) {
            animation.addFrame(loadFrame(FRAMES[i]), FRAME_DURATION);
        }
        // The animation is set as the icon's background, not its image, so the 16 dp layout size
        // scales it.
        ViewUtils.setBackgroundCompat(iconView, animation);
    }

    private Drawable loadFrame(@DrawableRes int frame) {
        return ResourcesCompat.getDrawable(getResources(), frame, null);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null checks cover a call made before buildAnimation has run.
        if (visibility == VISIBLE) {
            if (animation != null) {
                animation.start();
            }
        } else {
            if (animation != null) {
                animation.stop();
            }
        }
    }
}
