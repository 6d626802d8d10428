/*
 * Detail screen for one Constellation, passed as the intent's first data extra. initViews2 fills
 * the texts and images, shows the static cachedBackground, and schedules ConstellationRunnable
 * after 100 ms. The entrance animations scale in the center block and both info texts and fade the
 * background slightly. The icon is also animated, but only below Lollipop. Back and the close icon
 * both leave through exitActivity, which uses finishAfterTransition on Lollipop and newer.
 * onResult adds an "anim" entry that replays the entrance animations.
 */
package com.ixronix.astrology.ui.home;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.ui.ResultCallback;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.Constellation;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.ImageLoader;

import java.util.Map;

/**
 * 星座详情
 */
public class ConstellationActivity extends BaseActivity<RequestPresenter> implements ResultCallback {
    /**
     * 500 ms, used for the background fade and the icon animation.
     */
    private static final long alphaDuration = 500;
    /**
     * 300 ms, used for the scale-in and translate-in animations, each after a 200 ms start delay.
     */
    private static final long scaleDuration = 300;
    private TextView cNameText, nameText;
    private TextView info1Text, info2Text;
    /**
     * Set before this screen opens and shown as the background. onDestroy recycles and clears it
     * when the screen finishes; a recreated screen keeps showing it.
     */
    public static Bitmap cachedBackground;
    private RelativeLayout centerLayout;
    private View bottomLayout;
    private ImageView starImage, iconImage, bgImage,
            closeIcon;
    private Constellation constellation;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cachedBackground!=null && isFinishing()) {
            // Once recycled the bitmap cannot be drawn, so the static field is cleared to stop the
            // next screen from picking it up.
            cachedBackground.recycle();
            cachedBackground = null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_constellation;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void applyEnterTransition() {

    }

    @Override
    protected void applyExitTransition() {

    }

    @Override
    protected void initViews2() {
        super.initViews2();
        // The Constellation comes as the intent's EXTRA_DATA1. bindViews reads it right away.
        constellation = (Constellation) intentParams.data1;
        bindViews();
        // If no background was set, the field is null and the image view is left empty.
        bgImage.setImageBitmap(cachedBackground);
        ActivityUtil.runDelayed(ConstellationRunnable.create(this), 100);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Package-private, so other code in this package can start the entrance animations.
     */
    final void startAnimations() {
        playEntranceAnimations();
    }

    private void playEntranceAnimations() {
        // On Lollipop and newer the icon is not animated here and keeps its layout state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animateIcon();
        }
        animateScaleIn(centerLayout);

        animateScaleIn(info1Text);
        animateScaleIn(info2Text);
        animateBackground();
    }

    private void exitActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    private void animateBackground() {
        ImageView bg = bgImage;
        // The background is forced to full opacity and made visible when the animation starts,
        // then fades to 0.95 over 500 ms.
        ViewCompat.setAlpha(bg, 1);
        ViewCompat.animate(bg).alpha(0.95f).setDuration(alphaDuration).setListener(new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationStart(View view) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {

            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();

    }

    private void animateScaleIn(View view) {
        // The view stays GONE at alpha 0.8 and scale 0 through the 200 ms delay. It becomes
        // visible when the animation starts and reaches full size and opacity after another 300
        // ms.
        view.setVisibility(View.GONE);
        ViewCompat.setAlpha(view, 0.8f);
        ViewCompat.setScaleX(view, 0);
        ViewCompat.setScaleY(view, 0);

        ViewCompat.animate(view).alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(200).setDuration(scaleDuration)
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View view) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    private void animateTranslateIn(View view) {
        view.setVisibility(View.GONE);
        ViewCompat.setAlpha(view, 0.3f);
        // Only alpha starts from a fixed value (0.3). translationY is animated to 0 from whatever
        // offset the view already has, so a view with no offset only fades in.
        ViewCompat.animate(view).alpha(1f).translationY(0).setStartDelay(200).setDuration(scaleDuration)
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View view) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();
    }

    private void animateIcon() {
        ImageView icon = iconImage;
        // The icon starts at 0.8 scale and 0.3 alpha and reaches full size and opacity over 500
        // ms, with no delay.
        ViewCompat.setScaleX(icon, 0.8f);
        ViewCompat.setScaleY(icon, 0.8f);
        ViewCompat.setAlpha(icon, 0.3f);
        ViewCompat.animate(icon).alpha(1f).scaleX(1f).scaleY(1f).setDuration(alphaDuration).start();
    }

    private void bindViews() {
        bgImage = (ImageView) findViewById(R.id.bg);
        iconImage = (ImageView) findViewById(R.id.icon_iv);
        starImage = (ImageView) findViewById(R.id.star_iv);

        cNameText = (TextView) findViewById(R.id.c_name_tv);
        nameText = (TextView) findViewById(R.id.name_tv);
        info1Text = (TextView) findViewById(R.id.info_tv1);
        info2Text = (TextView) findViewById(R.id.info_tv2);

        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        closeIcon = (ImageView) findViewById(R.id.close_iv);
        closeIcon.setBackground(DrawableFactory.translucentWhite(20, .29f));

        // The planet and constellation strings are joined with no separator.
        nameText.setText(constellation.getPlanet() + constellation.getConstellation());

        info1Text.setText(constellation.getConstellation_info());
        info2Text.setText(constellation.getConstellation_end());

        cNameText.setText(constellation.getConstellation_en());
        cNameText.setTypeface(Fonts.getDinCondBold(ConstellationActivity.this));

        ImageLoader.load2(getActivity(), starImage,constellation.getConstellation_pic());
        ImageLoader.load2(getActivity(), iconImage,constellation.getPic());
    }

    @Override
    public void onBackPressed() {
        // Routing back through exitActivity makes the back key and the close icon leave the screen
        // in the same way.
        exitActivity();
    }

    @Override
    public void onResult(Map<String, Object> map) {
        // The caller's map receives an "anim" entry; running it resets each view to its start
        // state and replays the entrance animations.
        map.put("anim", new Runnable() {
            @Override
            public void run() {
                playEntranceAnimations();
            }
        });
    }

}
