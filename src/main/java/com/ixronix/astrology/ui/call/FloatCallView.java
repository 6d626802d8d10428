/*
 * Shows the call timer in a small draggable overlay window. show() adds the view to the
 * application's WindowManager as a phone-type window, placed near the bottom-right on first use,
 * and opens the app's settings page if adding fails; hide() removes it when attached. A touch
 * either drags the window by rewriting its layout position, or, when the finger never moved past
 * the slop, removes the overlay and opens the call screen through Navigator.startCall.
 */
package com.ixronix.astrology.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.TextFormats;

public class FloatCallView extends LinearLayout {

    /**
     * A move must exceed 4 dp on either axis from the last accepted point before the window
     * follows, so small jitter during a tap does not count as a drag.
     */
    private static final int touchSlop = ViewUtils.dpToPx(4);

    /**
     * Touch point inside the view at press time; subtracting it while dragging keeps the same spot
     * of the view under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    // 手指按下的点为(pressRawX, pressRawY)
    private float pressRawX;
    private float pressRawY;
    // 手指最后所在的点为(downRawX, downRawY)
    private float downRawX;
    private float downRawY;
    private static int unusedCounter;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public static int defaultX;
    public static int defaultY;
    private TextView timeView;

    public FloatCallView(Context context) {
        super(context);
        initViews();
    }

    public FloatCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds the only child: a 12sp timer label starting at 00:00 in a fixed colour, with the call
     * icon above it, a white rounded background and 8 dp elevation.
     */
    private void initViews() {
        timeView = new TextView(getContext());
        timeView.setText("00:00");
        timeView.setTextSize(12);
        timeView.setTextColor(0xFF16C151);
        timeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_float_call, 0, 0);
        timeView.setGravity(Gravity.CENTER);
        timeView.setCompoundDrawablePadding(ViewUtils.dpToPx(4));
        int top = ViewUtils.dpToPx(12);
        int leftRight = ViewUtils.dpToPx(16);
        timeView.setPadding(leftRight, top, leftRight, top);
        timeView.setBackground(DrawableBuilder.create().colors(new int[]{Color.WHITE}).cornerRadius(4.0F).build());
        ViewCompat.setElevation(timeView, ViewUtils.dpToPx(8));
        addView(timeView);
    }

    public void show() {
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The parameters are built once and reused, so a later show() keeps the last dragged
        // position. First placement: on a 1080x1920 screen at density 3 with a 72 px status bar, x
        // = 1080 - 288 = 792 and y = 1920 - 312 - 72 = 1536. NOT_TOUCH_MODAL and NOT_FOCUSABLE let
        // outside touches and key input pass to the windows underneath.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
            layoutParams.format = PixelFormat.TRANSLUCENT;
            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
            int x = screenSize.x - ViewUtils.dpToPx(96);
            int y = (int) (screenSize.y - ViewUtils.dpToPx(104) - getStatusBarHeight());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = x;
            layoutParams.y = y;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // Adding fails without overlay permission; the user is then sent to this app's details
        // settings screen.
        try {
            windowManager.addView(this, layoutParams);
        } catch (Exception e) {
            DebugLog.logWarn("没有悬浮窗权限");
            openOverlaySettings();
            e.printStackTrace();
        }
    }

    public void hide() {
        // getParent() is null while detached, so calling hide() before show() or twice does
        // nothing.
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public void updateTime(long time) {
        // Divided by 1000 before formatting, the same as the call screen's timer.
        timeView.setText(TextFormats.formatMinutesSeconds(time / 1000));
    }

    private void openOverlaySettings() {
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                pressRawX = event.getRawX();
                pressRawY = event.getRawY() - getStatusBarHeight();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY() - getStatusBarHeight();
                if (Math.abs(x - downRawX) > touchSlop || Math.abs(y - downRawY) > touchSlop) {
                    downRawX = x;
                    downRawY = y;
                    updatePosition();
                }

                break;
            case MotionEvent.ACTION_UP:

                if (pressRawX == downRawX && pressRawY == downRawY) {
                    System.out.println("click~");
                    onTapped();
                }
                break;
        }
        return true;
    }

    private void onTapped() {
        // The overlay is removed before the call screen opens.
        hide();
        Navigator.startCall();
    }

    private float getStatusBarHeight() {
        return ViewUtils.getStatusBarHeight(getResources());
    }

    /**
     * 更新位置
     */
    private void updatePosition() {
        // New top-left is the finger position minus the in-view offset, e.g. a finger at (600,
        // 900) that pressed 20, 30 into the view places the window at (580, 870).
        layoutParams.x = (int) (downRawX - touchOffsetX);
        layoutParams.y = (int) (downRawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}
