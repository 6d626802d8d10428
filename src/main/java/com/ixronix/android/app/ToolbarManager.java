/*
 * Places a toolbar at the top of a container and styles it with bit flags. setFlags finds the
 * container's toolbar or creates one, then attachToContainer wraps it in a FrameLayout of toolbar
 * height and inserts that wrapper according to the container type. After that, setFlags applies
 * the back button, line and gradient flags. applyFullScreenLayout is separate: it lets the
 * window's content lay out under the status bar on Lollipop and later.
 */
package com.ixronix.android.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.android.util.BuildUtil;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToolbarManager {
	/**
	 * NO_TOOLBAR is -1, so every bit is set; setFlags checks for it before the bit tests, which
	 * would otherwise all match.
	 */
	public static final int NO_TOOLBAR  = -1;
	public static final int NO_FLAGS    = 0;
	public static final int NAV_BACK    = 1;
	/**
	 * Flags are combined with OR; for example NAV_BACK | SHOW_LINE is 3, which gives a back button
	 * and a line and keeps the gradient because bit 4 is clear.
	 */
	public static final int SHOW_LINE   = 1 << 1;
	public static final int HIDE_GRADIENT = 1 << 2;

	/**
	 * Computed once from dp when the class loads.
	 */
	public static final int TOOLBAR_HEIGHT = ViewUtils.dpToPx(48);

	private Activity activity;
	private ViewGroup container;
	private Toolbar toolbar;
	private FrameLayout toolbarContainer;


	public ToolbarManager(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}
	public void setFlags(@ToolbarFlags int flags) {
		if (container != null) {
			// A toolbar already in the container's layout is reused; a new one is created only
			// when none is found.
			toolbar = (Toolbar) container.findViewById(R.id.toolbar);
		}

		if (flags == NO_TOOLBAR) {
			// With NO_TOOLBAR the toolbar field may be set by the lookup above, but nothing is
			// attached or styled.
			return;
		}

		if (toolbar == null) {
			toolbar = new Toolbar(container.getContext());
		}

		// Each call replaces any earlier wrapper with a new one in the container.
		attachToContainer();

		if ((flags & NAV_BACK) != 0) {
			toolbar.setNavigationIcon(R.drawable.ic_nav_back);
			toolbar.setNavigationOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (activity != null)
						activity.onBackPressed();
				}
			});
		}

		if ((flags & SHOW_LINE) != 0) {
			toolbar.setLineVisibility(View.VISIBLE);
		}

		toolbar.setTitleTextColor(Color.WHITE);
		// The gradient goes on the wrapper, not on the toolbar, so it also covers the extra top
		// height added on KitKat.
		if (((flags & HIDE_GRADIENT) == 0) && toolbarContainer != null) {
			ViewUtils.setBackgroundCompat(toolbarContainer, createGradient());
		}
	}



	private void attachToContainer() {
		final ViewGroup container = this.container;
		if (toolbarContainer != null && toolbarContainer.getParent() != null) {
			((ViewGroup) toolbarContainer.getParent()).removeView(toolbarContainer);
		}
		toolbarContainer = new FrameLayout(this.container.getContext());
		int height = TOOLBAR_HEIGHT;
		if (BuildUtil.isKitKat()) {
			// On KitKat and later the wrapper is made taller by the content top offset; the
			// toolbar sits at its bottom, so this extra space stays above it.
			height += ViewUtils.getContentTop(activity);
		}
		toolbarContainer.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

		// A view can have only one parent, so the toolbar is detached from its layout before it is
		// added to the new wrapper.
		if (toolbar.getParent() != null) {
			((ViewGroup) toolbar.getParent()).removeView(toolbar);
		}
		FrameLayout.LayoutParams toolbarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, TOOLBAR_HEIGHT);
		toolbarLayoutParams.gravity = Gravity.BOTTOM;
		toolbar.setLayoutParams(toolbarLayoutParams);
		toolbarContainer.addView(toolbar);

		if (container instanceof LinearLayout) {
			// In a LinearLayout, index 0 places the wrapper before every existing child.
			container.addView(toolbarContainer, 0);
		} else if (container instanceof ScrollView) {
			// A ScrollView holds only one direct child, so a vertical LinearLayout takes the
			// ScrollView's place in its parent and holds the wrapper above the ScrollView.
			final LinearLayout linearLayout = new LinearLayout(activity);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			final ViewGroup parent = (ViewGroup) container.getParent();
			final int index = parent.indexOfChild(container);
			final ViewGroup.LayoutParams containerParams = container.getLayoutParams();
			parent.removeView(container);
			linearLayout.addView(toolbarContainer);
			linearLayout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// The new layout keeps the ScrollView's original index and layout params, so the
			// parent lays it out where the ScrollView was.
			if (containerParams != null) {
				parent.addView(linearLayout, index, containerParams);
			} else {
				parent.addView(linearLayout, index);
			}
		} else {
			// For any other container, the first child is pushed down by the wrapper height; its
			// layout params must be MarginLayoutParams.
			if (container.getChildCount() > 0) {
				((ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams()).topMargin = height;
			}
			// The wrapper is added last, so it is drawn over the earlier children at the top.
			container.addView(toolbarContainer);
		}
	}


	private Drawable createGradient() {
		// A fixed two-color gradient running from top to bottom.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF070143, 0xFF230A58});
	}

	public static void applyFullScreenLayout(Activity activity) {
		final Window window = activity.getWindow();
		if (window == null || !BuildUtil.isLollipop()) {
			return;
		}

		// Clearing the translucent flag and setting the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags
		// lets content draw behind the status bar with stable insets; below Lollipop nothing
		// changes.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		);
	}

	/**
	 * Source retention only: the annotation restricts setFlags arguments at lint time and is gone
	 * at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({NO_TOOLBAR, NO_FLAGS, NAV_BACK, SHOW_LINE, HIDE_GRADIENT})
	public @interface ToolbarFlags {
	}
}
