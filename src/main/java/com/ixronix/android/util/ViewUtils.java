/*
 * Static helpers for Android views and windows: pixel conversions, measuring, soft keyboard
 * control, system UI flags, RecyclerView scrolling, bitmap snapshots and view cleanup. The screen
 * size and unit helpers all read the shared displayMetrics field, taken from Resources.getSystem()
 * when the class loads, so they use system resources rather than an activity's. captureScreen
 * snapshots through getDrawingCacheBitmap, blurActivityScreen through viewToBitmap, and
 * clearViewTree walks a hierarchy calling clearView on each node.
 */
package com.ixronix.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.image.blur.ImageBlur;

public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 *
	 * @return Pixels of screen width
	 */
	public static int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	/**
	 * 
	 * @return Pixels of screen height
	 */
	public static int getScreenHeight() {
		return displayMetrics.heightPixels;
	}

	/**
	 * 
	 * @return Integer of screen density
	 */
	public static int getScreenDensity() {
		// The cast truncates, so density 1.5 gives 1 and 2.75 gives 2.
		return (int) displayMetrics.density;
	}

	/**
	 * @param dp
	 *            A value in dp (density independent pixels) to convert
	 * @return The converted value in pixels
	 */
	public static int dpToPx(final float dp) {
		// dp 16 at density 2.0 gives 32.0 + 0.5, truncated to 32; dp 3 at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				displayMetrics) + 0.5f); // 0.5f to round correctly
	}

	/**
	 * @param sp
	 *            A value in sp (scaled pixels) to convert
	 * @return The converted value in pixels
	 */
	public static int spToPx(final float sp) {
		// Same rounding as dpToPx, but it multiplies by scaledDensity, which includes the system
		// font scale.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				displayMetrics) + 0.5f); // 0.5f to round correctly
	}

	public static int measureWidth(View view) {
		// Measuring overwrites the view's current measured size, so on a laid-out view
		// getMeasuredWidth reports this unconstrained size until the next layout pass.
		measureView(view);
		return view.getMeasuredWidth();
	}

	public static int measureHeight(View view) {
		measureView(view);
		return view.getMeasuredHeight();
	}

	private static void measureView(View child) {
		// UNSPECIFIED in both axes lets the view report the size it wants with no parent limit;
		// the size value 0 is ignored in that mode.
		child.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	public static void setBackgroundCompat(View v, Drawable drawable) {
		// setBackground exists from API 16 (JELLY_BEAN); older devices use setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(drawable);
		} else {
			v.setBackgroundDrawable(drawable);
		}
	}

	public static int lastDensity = 0;
	public static int lastWidth;
	public static int lastHeight;
	/**
	 * Read by every size and unit helper in this class.
	 */
	public static final DisplayMetrics displayMetrics = Resources.getSystem()
			.getDisplayMetrics();

	public static void showKeyboard(final Activity activity) {
		// Nothing happens without an activity or a focused view, because the keyboard is requested
		// for the focused view.
		if (activity != null && activity.getCurrentFocus() != null) {
			showKeyboard(activity.getCurrentFocus());
		}
	}

	public static void showKeyboard(View v) {
		showKeyboard(v, null);
	}

	public static void showKeyboard(final View v, final ResultReceiver resultReceiver) {
		v.getContext().getResources()
				.getConfiguration();

		// v must be non-null, since unlike hideKeyboard there is no null or window-token check.
		// The receiver, when given, receives the result of the show request.
		InputMethodManager im = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (resultReceiver != null) {
			im.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
		} else {
			im.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(final Activity activity) {
		if (activity != null && activity.getCurrentFocus() != null) {
			hideKeyboard(activity.getCurrentFocus());
		}
	}

	public static void hideKeyboard(final View v) {
		if (v != null) {
			Context context = v.getContext();
			// A view without a window token is not attached to a window, so there is nothing to
			// hide the keyboard from and the call is skipped.
			if (context != null && v.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	public static Bitmap captureScreen(Activity context) {
		View decorView = context.getWindow().getDecorView();
		Display display = context.getWindowManager().getDefaultDisplay();
		// Laying the decor view out at the full display size makes the drawing cache cover the
		// whole screen before it is copied.
		decorView.layout(0, 0, display.getWidth(), display.getHeight());
		Bitmap bitmap = getDrawingCacheBitmap(decorView);
		return bitmap;
	}

	public static void startLoadingAnimation(final ImageView imageView,
			final int defaultLogo) {
		try {
			imageView.setScaleType(ScaleType.CENTER);
			imageView.setImageResource(defaultLogo);
			// One turn from 0 to 360 degrees about the view's own centre every 2000 ms, linear and
			// repeated forever; any exception, such as a null imageView, is swallowed.
			AnimationSet animationSet = new AnimationSet(false);
			RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(2000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatMode(Animation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			animationSet.addAnimation(rotateAnimation);
			imageView.setAnimation(animationSet);
		} catch (Exception e) {
		}
	}

	public static void stopLoadingAnimation(final ImageView imageView) {
		try {
			imageView.clearAnimation();
			// Removing the bitmap clears the icon set by startLoadingAnimation.
			imageView.setImageBitmap(null);
		} catch (Exception e) {
		}
	}

	/**
	 * 判断是否为HTML代码，如果是则使用Html方式显示，否则直接显示字符串 
	 * Determine whether it is the HTML code, if it is using the Html Show, otherwise display the string directly
	 * @param tv Display the TextView
	 * @param src View the string content
	 */
	public static void setHtmlText(TextView tv, String src) {
		if (TextUtils.isEmpty(src)) {
			tv.setText("");
		} else if (src.contains("<") && src.contains(">")) {
			tv.setText(Html.fromHtml(src));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tv.setText(src);
		}
	}

	public static void removeGlobalLayoutListener(View view,
			ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
		if (view == null || onGlobalLayoutListener == null) {
			return;
		}
		// removeOnGlobalLayoutListener replaced removeGlobalOnLayoutListener in API 16.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(
					onGlobalLayoutListener);
		} else {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(
					onGlobalLayoutListener);
		}
	}

	/**
	 * 
	 * @param activity
	 *            Activity to switch to full screen mode
	 */
	public static void setImmersive(final Activity activity) {
		int mUIFlag;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// SYSTEM_UI_FLAG_IMMERSIVE_STICKY needs API 19
			mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			// Below API 19 the sticky immersive flag is not available, so LOW_PROFILE dims the
			// remaining system UI instead.
			mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		try {
			// setSystemUiVisibility replaces the whole flag set; a null activity ends up printed
			// by the catch instead of thrown.
			activity.getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLayoutStable(final Activity activity) {
		// Setting only LAYOUT_STABLE clears the hide flags set by setImmersive or
		// setFullScreenWindow, which brings the bars back.
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		try {
			activity.getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the bounds of the view in window coordinates
	 * @param v view
	 * @param paddingLeft When using the Relative offset right, the offset value is positive, when using the offset to the left, the offset x value negative
	 * @param paddingTop When using the Relative offset bottom, the offset y value is positive, when using the offset up, the offset y value is negative
	 */
	public static Rect getRectInWindow(View v, int paddingLeft,
			int paddingTop) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		Rect rect = new Rect();
		// Uses measured rather than laid-out size. A view at (100,200) measuring 50x40, with
		// paddingLeft 10 and paddingTop -5, gives (90,205,140,245).
		rect.set(location[0], location[1], location[0] + v.getMeasuredWidth(),
				location[1] + v.getMeasuredHeight());
		rect.offset(-paddingLeft, -paddingTop);
		return rect;
	}

	/**
	 * 临时让view不可用 View temporarily unavailable
	 * @param time Unit: Milliseconds
	 */
	public static void disableTemporarily(@Nullable final View v, int time) {
		if (v != null) {
			v.setEnabled(false);
			// The runnable goes through the view's message queue, so the view is re-enabled on the
			// UI thread after time milliseconds.
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, time);
		}
	}

	public static void clearViewTree(@Nullable ViewGroup vg) {
		if (vg != null) {
			// The group itself is cleared first and then each child; nested groups recurse depth
			// first before their own clearView call here.
			clearView(vg);
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = vg.getChildAt(i);
				if (view != null) {
					if (view instanceof ViewGroup) {
						clearViewTree((ViewGroup) view);
					}
					clearView(view);
				}
			}
		}
	}

	private static void clearView(View v) {
		// An exception from a tagged Recyclable is printed and ignored, but one from a view that
		// is itself Recyclable propagates to the caller.
		if (v.getTag() instanceof Recyclable) {
			Recyclable recyclable = (Recyclable) v.getTag();
			try {
				recyclable.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (v instanceof Recyclable) {
			Recyclable recyclable = (Recyclable) v;
			recyclable.recycle();
		}
	}

	public static void scrollToTop(@Nullable RecyclerView recyclerView) {
		if (recyclerView == null || recyclerView.getLayoutManager() == null) {
			return;
		}
		// a single item shorter than the list: nothing to scroll
		if (recyclerView.getChildCount() <= 1) {
			View itemView = recyclerView.getChildAt(0);
			if (itemView != null && itemView.getHeight() < recyclerView.getHeight()) {
				return;
			}
		}

		RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
		int firstVisibleItem = 0;
		if (mLayoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
			layoutManager.getItemCount();
			firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		} else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager
					= (StaggeredGridLayoutManager) mLayoutManager;
			// For a staggered grid only the first span's position is used.
			firstVisibleItem = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
		}
		int visibleItemCount = recyclerView.getChildCount();
		// If the first visible item is more than twice the visible child count, the list jumps
		// closer first so the smooth scroll is short: with 5 children and item 40 first, it jumps
		// to 10 and then smooth-scrolls to 0.
		if ((firstVisibleItem > visibleItemCount * 2)) {
			recyclerView.scrollToPosition(visibleItemCount * 2);
		}
		recyclerView.smoothScrollToPosition(0);
	}

	public static void scrollToBottom(
			@Nullable RecyclerView recyclerView) {
		scrollToBottom(recyclerView, true);
	}

	public static void scrollToBottom(
			@Nullable RecyclerView recyclerView, boolean is_smooth) {
		if (recyclerView == null || recyclerView.getLayoutManager() == null) {
			return;
		}
		// a single item shorter than the list: nothing to scroll
		if (recyclerView.getChildCount() <= 1) {
			View itemView = recyclerView.getChildAt(0);
			if (itemView != null && itemView.getHeight() < recyclerView.getHeight()) {
				return;
			}
		}
		RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
		int firstVisibleItem = 0;
		int lastVisibleItem = 0;
		// Index of the last adapter item, or -1 for an empty list.
		int count = mLayoutManager.getItemCount() - 1;

		if (mLayoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
			firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
			lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
		} else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager
					= (StaggeredGridLayoutManager) mLayoutManager;
			firstVisibleItem = staggeredGridLayoutManager
					.findFirstCompletelyVisibleItemPositions(null)[0];
			lastVisibleItem = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null)[0];
		}

		// Nothing is done when the last item is already completely visible.
		if (lastVisibleItem != count) {
			if (is_smooth) {
				// pageItemCount is twice the completely visible range. With count 99, first 10 and
				// last 15 it is 10, and since 84 items remain the list jumps to 89 before
				// smooth-scrolling to 99.
				int pageItemCount = (lastVisibleItem - firstVisibleItem) * 2;
				if ((count - lastVisibleItem) > pageItemCount) {
					recyclerView.scrollToPosition(count - pageItemCount);
				}
				recyclerView.smoothScrollToPosition(count);
			} else {
				if (mLayoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
					// Offset 0 aligns the last item with the start edge of the list.
					layoutManager.scrollToPositionWithOffset(count, 0);
				} else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
					StaggeredGridLayoutManager staggeredGridLayoutManager
							= (StaggeredGridLayoutManager) mLayoutManager;
					staggeredGridLayoutManager.scrollToPositionWithOffset(count, 0);
				} else {
					recyclerView.scrollToPosition(count);
				}
			}
		}
	}

	public static Bitmap getDrawingCacheBitmap(View targetView) {
		targetView.setDrawingCacheEnabled(true);
		targetView.buildDrawingCache();
		Bitmap cache = targetView.getDrawingCache();
		if (cache != null && !cache.isRecycled()) {
			// The cache is copied before caching is switched off, because disabling it destroys
			// the cached bitmap; the result may be null when no cache was built.
			cache = Bitmap.createBitmap(cache);
		}
		targetView.setDrawingCacheEnabled(false);
		return cache;
	}

	public static void resetViewTransform(@NonNull View v) {
		ViewCompat
				.setAlpha(v, 1.0f);
		ViewCompat
				.setScaleY(v, 1.0f);
		ViewCompat
				.setScaleX(v, 1.0f);
		ViewCompat
				.setTranslationY(v, 0.0f);
		ViewCompat
				.setTranslationX(v, 0.0f);
		ViewCompat
				.setRotation(v, 0.0f);
		ViewCompat.setRotationY(v, 0.0f);
		ViewCompat.setRotationX(v, 0.0f);
		// The pivot returns to the centre of the measured size using integer division, so a view
		// 101 px wide gets pivot 50.
		ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
		ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
		ViewCompat.animate(v).setInterpolator(null);
	}

	/**
	 * 将一个View转化成一个bitmap
	 */
	public static Bitmap viewToBitmap(@NonNull View view) {
		// RGB_565 has no alpha channel, so transparent areas come out black; the view needs a
		// non-zero width and height, or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public static Bitmap blurActivityScreen(Activity activity, int radius) {
		Bitmap src = viewToBitmap(activity.findViewById(android.R.id.content));
		Bitmap out = src;
		// A radius of 0 or less returns the unblurred snapshot; otherwise the snapshot is recycled
		// once ImageBlur.blur has produced out.
		if (radius > 0) {
			out = ImageBlur.blur(src, radius);
			src.recycle();
		}
		return out;
	}

	/**
	 * 获取文字高度
	 *
	 * @return height
	 */
	public static float getTextHeight(Paint paint) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so ascent -28, descent 7 and leading 2 give 7 + 28 + 2 = 37.
		return metrics.descent - metrics.ascent + metrics.leading;
	}

	public static void dismissDialogs(@NonNull Dialog... dialogs) {
		if (dialogs != null) {
			//clear
			for (Dialog dialog : dialogs) {
				// Null entries and dialogs that are not showing are skipped.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	public static int getContentTop(@NonNull Activity act) {
		if (act.getWindow() != null) {
			View v = act.getWindow().getDecorView().findViewById(android.R.id.content);
			if (v != null) {
				Rect r = new Rect();
				v.getWindowVisibleDisplayFrame(r);
				// A visible frame top of 0 falls back to the status bar height resource; without a
				// window or content view the result is 0.
				return r.top > 0 ? r.top : getStatusBarHeight(act.getResources());
			}
		}
		return 0;
	}

	/**
	 * @param res resource
	 * @return 获取状态栏高度
	 */
	public static int getStatusBarHeight(Resources res) {
		int result = 0;
		// Looks up the platform dimension by name; an id of 0 means it was not found, and the
		// height stays 0.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * visibility
	 *
	 * @param visibility  View#VISIBLE,View#GONE
	 */
	public static void setVisibility(int visibility, View... views) {
		for (View v : views) {
			// Only views whose visibility differs are updated; a null entry in views throws
			// NullPointerException.
			if (v.getVisibility() != visibility) {
				v.setVisibility(visibility);
			}
		}
	}

	/**
	 * 设置全屏
	 *
	 * @param window window
	 */
	public static void setFullScreenWindow(Window window) {
		if (null != window) {
			// Same flags as setImmersive uses on API 19 and up, applied here without a version
			// check.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN// hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

	}

	/**
	 * 退出全屏
	 *
	 * @param window window
	 */
	public static void setNormalWindow(Window window) {
		if (null != window) {
			// Keeping the three LAYOUT flags while dropping the hide flags brings the bars back
			// without changing how far the content extends, so the content does not shift.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

}
