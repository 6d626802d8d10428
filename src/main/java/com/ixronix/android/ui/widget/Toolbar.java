/*
 * Builds a toolbar on RelativeLayout whose parts are created lazily on first use. The
 * title/subtitle column is centred, the navigation icon sits at the left, menu buttons go in a
 * right-aligned row, an optional tab strip is centred and a thin divider sits at the bottom.
 * Whenever a side part is added, updateTitleMargins waits for a pre-draw pass and widens the
 * title's margins to the wider side, so the centred title does not run under them. Tabs drive a
 * ViewPager through tabClickListener, and the pager's page-change listener feeds back into
 * setCurrentItem to mark the selected tab.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.util.ViewUtils;
import com.ixronix.common.DrawableFactory;
import com.ixronix.lib.base.R;

public class Toolbar extends RelativeLayout {
    public static final int DEFAULT_LINE_COLOR = 0xA0E2E2E2;
    private static final float TITLE_TEXT_SIZE = 16f;
    private static final float SUBTITLE_TEXT_SIZE = 12f;
    public static final int ITEM_BACKGROUND = R.drawable.item_background;
    private LinearLayout titleContainer;
    private TextView titleView;
    private TextView subTitleView;
    private View navContainer;
    private ImageView navButton;
    private LinearLayout endContainer;
    private LinearLayout tabContainer;
    private View lineView;
    private ViewPager viewPager;
    /**
     * Written by setCurrentItem but not read anywhere in this class.
     */
    private int currentIndex;
    private TabListener tabListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * True while a pre-draw listener from updateTitleMargins is still registered, so repeated
     * calls never stack extra listeners.
     */
    private boolean titleMarginsPending;
    private int titleTextColor = Color.WHITE;
    /**
     * Used as the text colour of buttons made by addTextButton, not of the tab views, which keep
     * their own colours.
     */
    private int tabTextColor = 0x4DFFFFFF;

    /**
     * Each tab's tag holds its index, set in addTabView; setViewPager must already have supplied a
     * pager or this click fails on a null pager.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before the pager moves, so a click on the tab already showing is reported as a
            // reselection rather than a selection.
            int oldIndex = viewPager.getCurrentItem();
            int index = (Integer) v.getTag();
            viewPager.setCurrentItem(index);

            if (tabListener != null) {
                if (oldIndex == index) {
                    tabListener.onTabReselected(index);
                } else {
                    tabListener.onTabSelected(index);
                }
            }
        }
    };

    public Toolbar(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read only when inflated from XML; the one-argument constructor passes null
     * and keeps both text appearances at 0, which means the built-in size and colour are used.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
            if (a.hasValue(R.styleable.Toolbar_navigationIcon)) {
                setNavigationIcon(a.getDrawable(R.styleable.Toolbar_navigationIcon));
            }

            // Read after setNavigationIcon has run, but that is harmless because the title view,
            // which is the only thing these appearances affect, is not yet created.
            titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
            menuTextAppearance = a.getResourceId(R.styleable.Toolbar_menuTextAppearance, 0);

            a.recycle();
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * An empty or null title creates no view, but if the title view already exists its text is
     * still replaced, which clears it.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            ensureTitleView();
        }
        if (titleView != null) {
            titleView.setText(title);
            updateTitleMargins();
        }
    }

    /**
     * Always creates the subtitle (and with it the title view), then hides it with GONE when the
     * text is empty so it takes no space in the column.
     */
    public void setSubTitle(CharSequence title) {
        ensureSubTitleView();
        subTitleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
        }

        updateTitleMargins();
    }

    /**
     * The title and any subtitle share a vertical LinearLayout; that container, not the TextView,
     * is what is centred in the toolbar and what updateTitleMargins adjusts.
     */
    private void ensureTitleView() {
        if (titleView == null) {
            Context context = getContext();

            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            if (titleView.getPaint() != null) {
                titleView.getPaint().setFakeBoldText(true);
            }
            titleView.setSingleLine();
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            if (titleTextAppearance != 0) {
                titleView.setTextAppearance(context, titleTextAppearance);
            } else {
                titleView.setTextSize(TITLE_TEXT_SIZE);
            }
            titleView.setTextColor(titleTextColor);

            LinearLayout container = new LinearLayout(context);
            container.setGravity(Gravity.CENTER);
            container.setOrientation(LinearLayout.VERTICAL);

            container.addView(titleView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            titleContainer = container;

            // Wrap width and full height with CENTER_IN_PARENT; its left and right margins start
            // at 0 until updateTitleMargins widens them.
            LayoutParams params = createLayoutParams();
            params.addRule(CENTER_IN_PARENT);
            addView(container, params);
        }
    }

    /**
     * Relies on ensureTitleView having set titleContainer, because the subtitle is appended below
     * the title in that same column.
     */
    private void ensureSubTitleView() {
        if (subTitleView == null) {
            ensureTitleView();

            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(SUBTITLE_TEXT_SIZE);
            textView.setTextColor(0xff999999);
            textView.setSingleLine();
            subTitleView = textView;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = ViewUtils.dpToPx(2);

            titleContainer.addView(textView, params);
        }
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleTextColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setSubTitleTextColor(@ColorInt int color) {
        ensureSubTitleView();
        subTitleView.setTextColor(color);
    }

    public TextView getTitleView() {
        ensureTitleView();
        return titleView;
    }

    public TextView getSubTitleView() {
        ensureSubTitleView();
        return subTitleView;
    }

    public void setNavigationIcon(@DrawableRes int resId) {
        if (resId != 0) {
            setNavigationIcon(getResources().getDrawable(resId));
        }
    }

    public ImageView getNavButtonView() {
        return navButton;
    }

    /**
     * A null drawable still creates the button and its container, leaving an empty but clickable
     * slot at the left.
     */
    public void setNavigationIcon(Drawable drawable) {
        ensureNavButton();
        navButton.setImageDrawable(drawable);
        updateTitleMargins();
    }

    /**
     * The listener goes on the whole container, so the touch area is the minimum item width wide
     * and as tall as the toolbar, not just the 28 dp icon.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavButton();
        navContainer.setOnClickListener(listener);
    }

    /**
     * The container has no alignment rule, so RelativeLayout places it at the left edge; its width
     * is later read by updateTitleMargins.
     */
    private void ensureNavButton() {
        if (navButton == null) {
            navButton = new ImageView(getContext());
            navButton.setPadding(0, 0, 0, 0);
            navButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            navButton.setId(R.id.navigation_image_button_id);

            navButton.setBackground(DrawableFactory.translucentWhite(14, 0.1f));
            FrameLayout container = new FrameLayout(getContext());
            navContainer = container;
            container.setMinimumWidth(getMinItemWidth());

            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(28), ViewUtils.dpToPx(28));
            iconParams.gravity = Gravity.CENTER;
            container.addView(navButton, iconParams);

            LayoutParams params = createLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            addView(container, params);
        }
    }

    public TextView addTextButton(@StringRes int resId, OnClickListener listener) {
        return addTextButton(getResources().getString(resId), listener);
    }

    /**
     * The TextView is wrapped in a FrameLayout, so addMenuView treats the wrapper as a plain view:
     * its TextView styling branch is skipped, and the wrapper gets the minimum width and 12 dp
     * side padding instead.
     */
    public TextView addTextButton(CharSequence text, OnClickListener clickListener) {
        FrameLayout container = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setTextColor(tabTextColor);
        textView.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dpToPx(14);
        textView.setPadding(padding,0,padding,0);
        textView.setText(text);
        textView.setTextSize(SUBTITLE_TEXT_SIZE);
        textView.setOnClickListener(clickListener);

        textView.setBackground(DrawableFactory.lightOverlay(14));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(28));
        params.gravity = Gravity.CENTER;

        container.addView(textView, params);

        // Always appended after existing menu items; only addImageButton exposes insertion at the
        // front.
        addMenuView(container,false);
        return textView;
    }

    public ImageView addImageButton(@DrawableRes int resId, OnClickListener listener) {
        return addImageButton(resId, false, listener);
    }

    public ImageView addImageButton(@DrawableRes int resId, boolean first, OnClickListener listener) {
        FrameLayout container = new FrameLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setBackground(DrawableFactory.translucentWhite(14, 0.1f));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dpToPx(28),
                ViewUtils.dpToPx(28));
        params.gravity = Gravity.CENTER;
        container.addView(imageView, params);
        container.setOnClickListener(listener);
        addMenuView(container, first);
        return imageView;
    }

    public void addMenuView(@NonNull View v) {
        addMenuView(v, false);
    }

    private int titleTextAppearance;

    private int menuTextAppearance;

    /**
     * The right-hand row is created on first use and aligned to the parent's right edge; every
     * added view gets at least the minimum item width and full height.
     */
    public void addMenuView(@NonNull View v, boolean first) {
        if (endContainer == null) {
            endContainer = new LinearLayout(getContext());
            endContainer.setOrientation(LinearLayout.HORIZONTAL);
            endContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            LayoutParams params = createLayoutParams();
            params.addRule(ALIGN_PARENT_RIGHT);
            addView(endContainer, params);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        v.setMinimumWidth(getMinItemWidth());

        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            textView.setGravity(Gravity.CENTER);
            // A menu text appearance replaces the fallback colour, so text colour then comes from
            // that style rather than titleTextColor.
            if (menuTextAppearance != 0) {
                textView.setTextAppearance(getContext(), menuTextAppearance);
            } else {
                textView.setTextColor(titleTextColor);
            }
        } else if (v instanceof ImageView) {
            ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Default 12 dp side padding is applied only when the view has no left padding of its own;
        // any existing top and bottom padding is zeroed.
        if (v.getPaddingLeft() == 0) {
            int padding = ViewUtils.dpToPx(12);
            v.setPadding(padding, 0, padding, 0);
        }
        // With first set, the view goes to index 0, which is the leftmost slot of the
        // right-aligned row.
        if (first) {
            endContainer.addView(v,0, params);
        } else {
            endContainer.addView(v, params);
        }

        updateTitleMargins();
    }

    private boolean isHiddenOrForeign(View v) {
        return v.getParent() == this || v.getVisibility() != VISIBLE;
    }

    /**
     * The strip's 60 dp side margins are decided once, when it is created, from whether a
     * navigation button or menu row exists at that moment; parts added later do not change them.
     */
    public void addTabView(View tabView) {
        if (tabContainer == null) {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams params = createLayoutParams();
            if (navButton != null || endContainer != null) {
                params.leftMargin = params.rightMargin = ViewUtils.dpToPx(60);
            }
            params.addRule(CENTER_IN_PARENT);
            addView(tabContainer, params);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        int padding = ViewUtils.dpToPx(12);
        tabView.setPadding(padding, 0, padding, 0);
        // The tag is the child count before adding, so tabs are numbered 0, 1, 2 in the order they
        // are added and must line up with the pager's pages.
        tabView.setTag(tabContainer.getChildCount());
        tabView.setOnClickListener(tabClickListener);

        tabContainer.addView(tabView, params);
    }

    public LinearLayout getTabLayout() {
        return tabContainer;
    }

    /**
     * Detaches this toolbar's listener from the previous pager before attaching a new one, so an
     * old pager stops updating the tabs; passing null only detaches.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        // The listener added to the previous pager is removed before a new one is added.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Called from onPageSelected; the guard avoids asking the pager to move to the page it already
     * shows, and the loop requires the tab strip to exist.
     */
    private void setCurrentItem(int index) {
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        currentIndex = index;

        int total = tabContainer.getChildCount();
        View child;
        for (int i = 0; i < total; i++) {
            child = tabContainer.getChildAt(i);
            child.setSelected(i == index);
        }
    }

    /**
     * Only VISIBLE creates the divider; INVISIBLE and GONE both hide an existing one as GONE and
     * create nothing.
     */
    public void setLineVisibility(int visibility) {
        if (visibility == VISIBLE) {
            ensureLineView();
            lineView.setVisibility(VISIBLE);
        } else if (lineView != null) {
            lineView.setVisibility(GONE);
        }
    }

    public void setLineColor(@ColorInt int color) {
        ensureLineView();
        lineView.setBackgroundColor(color);
    }

    /**
     * Works only because ensureLineView always gives the divider layout params; the new height is
     * in pixels.
     */
    public void setLineHeight(int height) {
        ensureLineView();
        ViewGroup.LayoutParams params = lineView.getLayoutParams();
        params.height = height;
        lineView.setLayoutParams(params);
    }

    /**
     * Inserted at child index 0 so it draws beneath every other part; the default height of 0.6 dp
     * is converted to pixels by ViewUtils.
     */
    private void ensureLineView() {
        if (lineView == null) {
            lineView = new View(getContext());
            lineView.setBackgroundColor(DEFAULT_LINE_COLOR);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.6f));
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(lineView, 0, params);
        }
    }

    /**
     * Children added without params get the same wrap-width, full-height params used for the
     * toolbar's own parts.
     */
    @Override protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    // 让标题左右边距不小于导航按钮与菜单中较宽者，避免重叠
    private void updateTitleMargins() {
        // Does nothing until a title exists, so adding buttons before setting a title leaves the
        // title margins unchanged until the next call after it is created.
        if (titleContainer != null && !titleMarginsPending) {
            titleMarginsPending = true;
            // Side widths are only known after layout, so the check waits for a pre-draw pass.
            // At most one listener is registered at a time, and it stays until one side reports a
            // non-zero width.
            titleContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int maxWidth = 0;
                    if (navContainer != null) {
                        maxWidth = navContainer.getWidth();
                    }

                    if (endContainer != null) {
                        maxWidth = Math.max(endContainer.getWidth(), maxWidth);
                    }
                    // While both sides still measure 0 (nothing laid out yet, or both hidden), the
                    // listener stays and the check repeats before every draw.
                    if (maxWidth > 0) {
                        titleMarginsPending = false;
                        ViewTreeObserver vto = titleContainer.getViewTreeObserver();
                        if (vto.isAlive()) {
                            vto.removeOnPreDrawListener(this);
                        }

                        LayoutParams params = (LayoutParams) titleContainer.getLayoutParams();
                        // Margins only grow and stay equal on both sides; for example, a 156 px
                        // navigation slot and a 300 px menu row set both margins to 300 px,
                        // keeping the title centred.
                        if (params.leftMargin < maxWidth) {
                            params.leftMargin = maxWidth;
                            params.rightMargin = maxWidth;
                            titleContainer.setLayoutParams(params);
                        }
                    }
                    // Returning true lets the current frame draw even when the margins were just
                    // changed; the new params take effect on the following layout.
                    return true;
                }
            });
        }
    }

    protected LayoutParams createLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Minimum width for the navigation slot and each menu item; a subclass can override it to
     * change both at once.
     */
    protected int getMinItemWidth() {
        return ViewUtils.dpToPx(52);
    }

    public interface TabListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }
}
