/*
 * Builds GradientDrawable shapes (solid, gradient, bordered) and StateListDrawable selectors, and
 * loads images from URIs into views. The color-string variants parse with Color.parseColor and
 * delegate to the @ColorInt versions. Every state helper ends in createStateListDrawable, whose
 * order of entries decides which drawable shows. Resource lookups go through the application
 * context from AppContext.
 */
package com.ixronix.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

public class DrawableUtils {
    public static GradientDrawable createRoundDrawable(int round_angle, String colorSrc) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for strings it cannot parse.
        return createSolidRoundDrawable(round_angle, Color.parseColor(colorSrc));
    }

    /**
     * 创建一个圆角矩形的图片
     */
    public static GradientDrawable createSolidRoundDrawable(int round_angle, @ColorInt int color) {
        GradientDrawable result = new GradientDrawable();
        result.setColor(color);
        // round_angle is the corner radius in pixels and applies to all four corners.
        result.setCornerRadius(round_angle);
        return result;
    }

    /**
     * 创建一个渐变色的图片
     */
    public static GradientDrawable createGradientDrawable(int round_angle, @ColorInt int colorStart,
            @ColorInt int colorEnd, GradientDrawable.Orientation mTl_Br_Drable) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        // The two colors are the gradient's start and end, laid out along the orientation set
        // below.
        mGradientDrawable.setColors(new int[] {
                colorStart, colorEnd
        });
        mGradientDrawable.setCornerRadius(round_angle);
        mGradientDrawable.setOrientation(mTl_Br_Drable);
        return mGradientDrawable;
    }

    /**
     * 创建从上到下渐变色的图片
     */
    public static GradientDrawable createTopBottomGradientDrawable(int round_angle, @ColorInt int colorStart,
            @ColorInt int colorEnd) {
        return createGradientDrawable(round_angle, colorStart, colorEnd, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /**
     * 创建有边框的图片
     *
     * @param border_width 边框宽度
     * @param border_color 边框颜色
     */
    public static GradientDrawable createBorderedDrawable(int round_angle, int color, int border_width,
                                                          int border_color) {
        GradientDrawable result = new GradientDrawable();
        result.setColor(color);
        result.setCornerRadius(round_angle);
        // A zero or negative width leaves the shape with no outline, and border_color is then
        // ignored.
        if (border_width > 0) {
            result.setStroke(border_width, border_color);
        }
        return result;
    }

    public static StateListDrawable createStateDrawableFromResources(int normal_res, int pressed_res,
            int disable_res) {
        Drawable normal_drawable = null;
        // -1 marks a state that has no resource, leaving its drawable null.
        if(normal_res != -1) {
            normal_drawable = AppContext.getInstance().getResources().getDrawable(normal_res);
        }
        Drawable pressed_drawable = null;
        if(pressed_res != -1) {
            pressed_drawable = AppContext.getInstance().getResources().getDrawable(pressed_res);
        }
        Drawable disable_drawable = null;
        if(disable_res != -1) {
            disable_drawable = AppContext.getInstance().getResources().getDrawable(disable_res);
        }
        return createStateListDrawable(normal_drawable, pressed_drawable, disable_drawable);
    }
    public static StateListDrawable createStateListDrawable(Drawable normal_drawable,
                                                            Drawable pressed_drawable, Drawable disable_drawable) {
        // StateListDrawable shows the first entry whose state set is fully contained in the view's
        // current state, so the order below sets the priority: checked, selected, enabled+focused,
        // pressed+enabled, focused, pressed, enabled, then the empty catch-all. For example, an
        // enabled view that is both focused and pressed matches the third entry and shows
        // disable_drawable, not pressed_drawable.
        StateListDrawable stateList = new StateListDrawable();
                    /* 选中状态 */
        stateList.addState(new int[] {
                android.R.attr.state_checked
        }, pressed_drawable);

        stateList.addState(new int[] {
                android.R.attr.state_selected,
        }, pressed_drawable);


                    /* 焦点状态 */
        stateList.addState(new int[] {
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
        }, disable_drawable);
                    /* 点击状态 */
        stateList.addState(new int[] {
                android.R.attr.state_pressed, android.R.attr.state_enabled
        }, pressed_drawable);
        // Matches focused views that are not enabled.
        stateList.addState(new int[] {
            android.R.attr.state_focused,
        }, disable_drawable);
        stateList.addState(new int[] {
                android.R.attr.state_pressed
        }, pressed_drawable);
        // An enabled view that is not checked, selected, focused or pressed lands here. A disabled
        // view in none of those states falls through to the empty set below, and both cases show
        // normal_drawable.
        stateList.addState(new int[] {
                android.R.attr.state_enabled
        }, normal_drawable);
                    /* 默认正常状态 */
        stateList.addState(new int[] {}, normal_drawable);
        return stateList;
    }


    /**
     * 创建按下高亮的效果
     */
    public static Drawable createStateDrawable(int round_angle, String normal_color, String pressed_color) {
        return createStateDrawableFromColors(round_angle, Color.parseColor(normal_color),
                Color.parseColor(pressed_color));
    }

    /**
     * 创建按下高亮的效果
     */
    public static Drawable createStateDrawableFromColors(int round_angle, @ColorInt int normal_color,
            @ColorInt int pressed_color) {
        GradientDrawable normal_drawable = createSolidRoundDrawable(round_angle, normal_color);
        GradientDrawable pressed_drawable = createSolidRoundDrawable(round_angle, pressed_color);
        // The pressed color also fills the third slot, which createStateListDrawable uses for
        // focused states, so focus looks the same as a press.
        return createStateListDrawable(normal_drawable, pressed_drawable, pressed_drawable);
    }

    /**
     * 创建按下高亮的效果，带边框
     */
    public static Drawable createBorderedStateDrawable(int round_angle,
                                                       @ColorInt int normal_color,
                                                       @ColorInt int pressed_color,
                                                       @ColorInt int border_color) {
        // Both states share a 1dp outline converted to pixels, so only the fill color changes when
        // the view is pressed.
        int border_width = ViewUtils.dpToPx(1.0F);
        GradientDrawable normal_drawable = createBorderedDrawable(round_angle, normal_color, border_width, border_color);
        GradientDrawable pressed_drawable = createBorderedDrawable(round_angle, pressed_color, border_width, border_color);
        return createStateListDrawable(normal_drawable, pressed_drawable, pressed_drawable);
    }


    /**
     * @see #loadUriDrawable(android.content.Context, android.net.Uri, boolean)
     */
    public static Drawable loadResourceDrawable(Context context, @android.support.annotation.DrawableRes int resId, boolean scaleToHeight) {
        // Turns the id into an android.resource URI, so resources load through the same
        // ContentResolver path as any other URI.
        Uri uri = getResourceUri(resId);
        return loadUriDrawable(context, uri, scaleToHeight);
    }

    /**
     * 加载uri对应的图片，失败时返回默认背景图
     */
    public static Drawable loadUriDrawable(Context context, Uri uri, boolean scaleToHeight) {
        Drawable drawable = null;
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            drawable = new BitmapDrawable(context.getResources(), bmp);
            if (scaleToHeight) {
                // Sets the drawable's bounds to its bitmap's intrinsic size; a new Drawable starts
                // with empty bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            stream.close();
        } catch (Exception e) {
            DebugLog.logWarn("sms Failed to loaded content " + uri + e);
            // When the ContentResolver cannot open the URI, its string is tried as a plain file
            // path, such as "/sdcard/x.png" with no scheme, and decoded with
            // BitmapLoader.loadBitmap.
            if (new File(uri.toString()).exists()) {
                Bitmap bitmap = null;
                bitmap = BitmapLoader.loadBitmap(uri.toString(), 0);
                if (null != bitmap) {
                    drawable = new BitmapDrawable(bitmap);
                }
            }
        }
        if (drawable == null) {
            // When no drawable was produced, the shared dialog_background resource is returned
            // instead of null.
            return context.getResources().getDrawable(com.ixronix.res.R.drawable.dialog_background);
        }
        return drawable;
    }

    public static void setBackgroundFromUri(View view, Uri uri) {
        // Loads through the application context, without bounds scaling.
        setBackgroundDrawable(view, loadUriDrawable(AppContext.getInstance(), uri, false));
    }

    /**
     * 设置view的背景
     *
     * @see #loadResourceDrawable(android.content.Context, int, boolean)
     * @see #loadUriDrawable(android.content.Context, android.net.Uri, boolean)
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // View.setBackground exists only from API 16 on; older releases need
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static Uri getResourceUri(int resId) {
        Resources resources = AppContext.getInstance().getResources();

        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resId)
                + '/' + resources.getResourceTypeName(resId) + '/'
                + resources.getResourceEntryName(resId));
        return uri;
    }

    public static void clearImageView(View v) {
        // Views other than ImageView are left untouched. For an ImageView, both the image and the
        // background are cleared so the view no longer holds those drawables.
        if (v instanceof ImageView) {
            ImageView imgView = (ImageView) v;
            imgView.setImageDrawable(null);
            if (Build.VERSION.SDK_INT >= 16) {
                imgView.setBackground(null);
            } else {
                imgView.setBackgroundDrawable(null);
            }
        }

    }
}
