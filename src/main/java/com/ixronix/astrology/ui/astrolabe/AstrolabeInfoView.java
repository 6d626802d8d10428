/*
 * Shows a chart view above a three-tab pager of plant, aspect and house rows for one chart.
 * setOffset or loadAstrolabe requests the chart of uid 0. On success, setAstrolabeInfo stores it,
 * hands it to the AstrologyView and may set the toolbar title. When the chart view reports that
 * its animation has ended, a ContentRefreshTask runs 50 ms later and calls refreshContent, which
 * fills the three ListAdapters and rebuilds each page's rows. Selecting a tab sets the pager
 * height to that page's row count times a fixed row height.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.astrolabe.ApiAstrolabe;
import com.ixronix.astrology.api.astrolabe.RespAstrolabeInfo;
import com.ixronix.astrology.model.astrolabe.AspectInfo;
import com.ixronix.astrology.model.astrolabe.AstrologyInfo;
import com.ixronix.astrology.model.astrolabe.HouseInfo;
import com.ixronix.astrology.model.astrolabe.PlantInfo;
import com.ixronix.widget.AstrologyView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AstrolabeInfoView extends LinearLayout implements AstrologyView.LoadingListener {
    @BindView(R.id.astrolabe_view)
    AstrologyView      mAstrolabeView;
    @BindView(R.id.tab_layout)
    TabLayout   mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager   mViewPager;
    @BindView(R.id.info_content)
    LinearLayout          mInfoContent;
    /**
     * Pixel height of one row. It stays 0 until the end of the constructor sets it to 40dp.
     */
    private int itemHeight = 0;

    /**
     * Null until a non-null chart reaches setAstrolabeInfo, and refreshContent reads it without a
     * check.
     */
    protected AstrologyInfo    info;
    AstrolabePagerAdapter pagerAdapter;

    public AstrolabeInfoView(Context context) {
        this(context, null);
    }

    public AstrolabeInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AstrolabeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated before ButterKnife.bind, because bind looks up the ids
        // inside it. getContentRes lets a subclass supply a different layout that has the same
        // ids.
        inflate(context, getContentRes(), this);
        ButterKnife.bind(this);

        // Built after binding because it is attached to mViewPager. Its constructor already
        // creates all page layouts and adapters.
        pagerAdapter = new AstrolabePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: with 12 items in page 0 and a 40dp row, the pager becomes 480dp tall.
                // Any position other than 0, 1 or 2 leaves the height unchanged.
                switch (tab.getPosition()){
                    case  0:
                        mViewPager.getLayoutParams().height = pagerAdapter.adapters
                                .get( 0 ).getData().size() *itemHeight ;
                        break;
                    case  1:
                        mViewPager.getLayoutParams().height = pagerAdapter.adapters
                                .get( 1 ).getData().size() *itemHeight ;
                        break;
                    case 2:
                        mViewPager.getLayoutParams().height = pagerAdapter.adapters
                                .get( 2 ).getData().size() *itemHeight ;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Converts 40dp to pixels for the current screen density.
        itemHeight = ViewUtils.dpToPx(40.0F);
        mAstrolabeView.setLoadingListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. Tabs that already carry the requested left margin are
        // skipped, so passes after the first change nothing.
        setTabMargins(getContext(), mTabLayout, 25, 25);
    }

    public void setAstrolabeInfo(AstrologyInfo info) {
        // A null chart is ignored and the previous one stays shown.
        if(info != null) {
            this.info = info;
            mAstrolabeView.setAstrologyInfo(this.info);
            // The title is set only when this view sits directly in an AstrolabeActivity context.
            if (getContext() instanceof AstrolabeActivity){
                ( (AstrolabeActivity) getContext() ).setToolbarTitle(this.info.getTitle());
            }
        }
    }

    protected int getContentRes() {
        return R.layout.astrolabe_view;
    }

    /**
     * The order of these titles fixes the page indexes: 0 plant, 1 aspect, 2 house. refreshContent
     * and the tab listener rely on the same indexes.
     */
    protected int[] getTab() {
        return new int[]{R.string.plant, R.string.aspect, R.string.house};
    }

    /**
     * The natal chart does not depend on the offset; it loads the user's own chart.
     */
    public void setOffset(long offset) {
        loadAstrolabe(offset);
    }

    public void loadAstrolabe(long offset) {
        // Whatever offset is passed, uid 0 is requested.
        loadUserAstrolabe(0);
    }

    public void loadUserAstrolabe(long uid) {
        requestUserAstrolabe(uid);
    }

    private void requestUserAstrolabe(long uid) {
        // Only onSuccess is overridden here. The chart inside the response goes through
        // setAstrolabeInfo, which drops it if it is null.
        ApiAstrolabe.getInstance().getUserAstrolabe(uid).subscribe(new ApiSubscriber<RespAstrolabeInfo>() {
            @Override
            public void onSuccess(RespAstrolabeInfo result) {
                setAstrolabeInfo(result.getResult());
            }
        });
    }

    /**
     * Reaches the tab strip of the TabLayout by reflection and gives every tab
     * an equal weight with the given side margins.
     */
    public static void setTabMargins(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout1 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Depends on the private field name "slidingTabIndicator" inside TabLayout.
            tabStrip = tabLayout1.getDeclaredField("slidingTabIndicator");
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

        // Margins arrive in dp and are converted to pixels before they are compared with the tabs'
        // current margins.
        int left = ViewUtils.dpToPx(leftDip);
        int right = ViewUtils.dpToPx(rightDip);
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // A tab is rebuilt when it has no params or its left margin differs. It then gets zero
            // padding, width 0 and weight 1, so for example three tabs share the strip's width in
            // equal thirds after margins.
            if ( ( (LinearLayout.LayoutParams) child.getLayoutParams() ) == null || ( (LinearLayout.LayoutParams) child.getLayoutParams() ).leftMargin
                    != left) {
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        // Called through AstrologyView.LoadingListener. The tables are filled only after the chart
        // animation finishes.
        scheduleRefresh();
    }

    public void scheduleRefresh() {
        // Posted with a 50 ms delay, so refreshContent runs later on this view's thread rather
        // than inside the listener callback.
        postDelayed(ContentRefreshTask.create(this), 50L);
    }

    final void refreshContent(){
        // All three adapters get their data before notifyDataSetChanged, because that call
        // rebuilds every page from the adapters' current data.
        pagerAdapter.adapters.get(0).setData(info.getAs_plant_info());
        pagerAdapter.adapters.get(1).setData(info.getAspect_info());
        pagerAdapter.adapters.get(2).setData(info.getAs_house_info());
        pagerAdapter.notifyDataSetChanged();
        mInfoContent.setVisibility(View.VISIBLE);
    }

    class AstrolabePagerAdapter extends PagerAdapter {
        /**
         * The field initializer runs before the constructor body, so initPages already sees the
         * three titles.
         */
        int[] titles = getTab();
        /**
         * layouts and adapters are parallel lists: index i holds the page view and the data for
         * tab i.
         */
        List<LinearLayout> layouts;
        List<ListAdapter>         adapters;

        public AstrolabePagerAdapter() {
            layouts = new ArrayList<>();
            adapters = new ArrayList<>();
            initPages();
        }

        private void initPages() {
            for (int i = 0; i < titles.length; i++) {
                LinearLayout layout = new LinearLayout(getContext());
                // Each page adapter registers all three holder types, so a row's holder is chosen
                // by the class of its item. The context must implement ActivityHost.
                ListAdapter adapter = new ListAdapter((ActivityHost)getContext());
                adapter.register(PlantInfo.class, new PlantHolder());
                adapter.register(HouseInfo.class, new HouseHolder());
                adapter.register(AspectInfo.class, new AspectHolder());
                adapters.add(adapter);
                layout.setOrientation(LinearLayout.VERTICAL);
                layouts.add(layout);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0; i < adapters.size(); i++) {
                ListAdapter adapter = adapters.get(i);
                LinearLayout layout = layouts.get(i);
                // Each refresh clears the page and creates a fresh holder for every item, with no
                // recycling. An empty list leaves the page blank.
                layout.removeAllViews();
                bindItems(layout, adapter);
            }
        }

        private void bindItems(LinearLayout layout,ListAdapter adapter) {
            for (int j = 0; j <= adapter.getData().size() - 1; j++) {
                BaseViewHolder2 holder = adapter.onCreateViewHolder(layout, adapter.getItemViewType(j));
                holder.bindActivity((ActivityHost)getContext());
                layout.addView(holder.itemView);
                holder.setData(adapter.getData().get(j));
                // Rows alternate in color: rows 0, 2, 4 are transparent, and rows 1, 3, 5 get
                // white_3p.
                if (j % 2 == 1){
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white_3p));
                } else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(titles[position]);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as its key, so an identity check is
            // enough here.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the layout lets the same instance be added again later without already
            // having a parent.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt layout is reused each time a page is instantiated, so rows added
            // by bindItems survive paging.
            container.addView(layouts.get(position));
            return layouts.get(position);
        }
    }
}
