/*
 * A tab row with three titles swaps a single page view into a content container. The constructor
 * inflates the layout, binds the fields and builds the adapter, which creates the three info pages
 * once. It then adds one tab per title from getTab and installs a listener that replaces the
 * content child by tab position. setTime passes one offset to all three pages. onLayout applies
 * tab margins through reflection on each layout pass.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.utils.DensityUtils;
import com.ixronix.astrology.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AstrolabeTabView extends LinearLayout {

    @BindView(R.id.tab_layout)
    TabLayout                mTabLayout;
    @BindView(R.id.astrolabe_content)
    LinearLayout             mAstrolabeContent;
    @BindView(R.id.top_info_container)
    LinearLayout             mTopInfoContainer;
    AstrolabePagerAdapter    adapter;

    public AstrolabeTabView(@NonNull Context context) {
        this(context, null);
    }

    public AstrolabeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AstrolabeTabView(@NonNull final Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.astrolabe_tab_view, this);
        // Binding must follow inflate so the ids exist in the tree; the tab listener and the
        // initial page add both use the bound fields.
        ButterKnife.bind(this);
        adapter = new AstrolabePagerAdapter();
        // Tab i's title lines up with adapter page i because the pages are created in the same
        // order: natal, solar, transits.
        for (int i = 0; i < getTab().length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(getTab()[i]));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The same page instances are reused, and a view that still has a parent cannot be
                // added again, so the old page must leave first.
                mAstrolabeContent.removeAllViews();
                mAstrolabeContent.addView(adapter.pages.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is selected by addTab before the listener exists, so page 0 has to be
        // added by hand.
        mAstrolabeContent.addView(adapter.pages.get(0));
    }

    public void addTopInfo(View topInfo) {
        if (topInfo != null) {
            mTopInfoContainer.addView(topInfo);
        }
    }

    /**
     * This detaches the container itself rather than emptying it, so it needs a parent at the time
     * of the call.
     */
    public void removeTopInfoContainer() {
        ((ViewGroup) mTopInfoContainer.getParent()).removeView(mTopInfoContainer);
    }

    public void removeTopInfo(View topInfo) {
        if (topInfo != null) {
            mTopInfoContainer.removeView(topInfo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout pass; the margin check inside setTabMargins makes the repeats
        // skip tabs that are already set up.
        setTabMargins(getContext(), mTabLayout, 25, 25);
    }

    /**
     * Each tab child in the strip gets width 0 and weight 1, so the tabs share the row equally,
     * with dp margins converted to pixels.
     */
    public static void setTabMargins(Context mContext, TabLayout tabLayout, int leftDip, int rightDip) {
        // TabLayout keeps its tab views in the private mTabStrip field
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = DensityUtils.dp2px(leftDip);
        int right = DensityUtils.dp2px(rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);

            // setLayoutParams requests another layout, so without this skip every onLayout would
            // start a new pass; a tab whose left margin already equals dp2px(25) is left alone.
            if (child.getLayoutParams() != null && ((LinearLayout.LayoutParams) child.getLayoutParams()).leftMargin == left) {
                continue;
            }

            // Padding is cleared so that only the margins space the tabs.
            child.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);

            child.invalidate();
        }
    }

    /**
     * One offset goes to every page; the solar and transits pages start a new load as soon as they
     * receive it.
     */
    public void setTime(long offset) {
        adapter.transitsInfo.setOffset(offset);
        adapter.solarInfo.setOffset(offset);
        adapter.astrolabeInfo.setOffset(offset);
    }

    /**
     * The ids are looked up on each call rather than taken from the bound fields.
     */
    public View[] getAstrolabeChildView() {
        return new View[]{findViewById(R.id.content_container), findViewById(R.id.tab_layout), findViewById(R.id.line)};
    }

    protected int[] getTab() {
        return new int[]{R.string.natal_plate, R.string.solar_plate, R.string.transits_plate};
    }

    public void hideChildViews() {
        findViewById(R.id.content_container).setVisibility(GONE);
        findViewById(R.id.tab_layout).setVisibility(GONE);
        findViewById(R.id.line).setVisibility(GONE);
    }

    public void showChildViews() {
        findViewById(R.id.content_container).setVisibility(VISIBLE);
        findViewById(R.id.tab_layout).setVisibility(VISIBLE);
        findViewById(R.id.line).setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Pages are built once and kept; instantiateItem adds the stored instance and returns it as
     * its own key, which is why the identity check in isViewFromObject is enough.
     */
    class AstrolabePagerAdapter extends PagerAdapter {
        AstrolabeInfoView         astrolabeInfo;
        SolarAstrolabeInfoView    solarInfo;
        TransitsAstrolabeInfoView transitsInfo;
        private List<View> pages;

        public AstrolabePagerAdapter() {
            createInfoViews();
        }

        private void createInfoViews() {
            pages = new ArrayList<>();
            astrolabeInfo = new AstrolabeInfoView(getContext());
            pages.add(astrolabeInfo);

            solarInfo = new SolarAstrolabeInfoView(getContext());
            pages.add(solarInfo);

            transitsInfo = new TransitsAstrolabeInfoView(getContext());
            pages.add(transitsInfo);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 has no title and throws.
            return getResources().getString(getTab()[position]);
        }

        @Override
        public int getCount() {
            return getTab().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }
}
