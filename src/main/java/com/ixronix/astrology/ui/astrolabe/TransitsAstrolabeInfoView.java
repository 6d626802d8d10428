/*
 * The transits page reuses the solar page's date controls and offset but asks the transits
 * endpoint for its data. Before storing a result, it copies the transit planet list into the
 * sorted transit slot. The result then goes through the solar page's setAstrolabeInfo. A refresh
 * is posted 50 ms later to fill four list tabs from info, and those tabs must match getTab by
 * index.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.astrolabe.ApiAstrolabe;
import com.ixronix.astrology.api.astrolabe.RespAstrolabeInfo;
import com.ixronix.astrology.model.astrolabe.AstrologyInfo;

import java.util.Date;

public class TransitsAstrolabeInfoView extends SolarAstrolabeInfoView {
    public TransitsAstrolabeInfoView(Context context) {
        this(context, null);
    }

    public TransitsAstrolabeInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitsAstrolabeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] getTab() {
        // Four titles, matching the four pages that updateTabs fills by index.
        return new int[]{R.string.natal_plant, R.string.aspect, R.string.house, R.string.transits_plant};
    }

    /**
     * This follows the same order as the parent: read the tag date, cancel the pending request,
     * then send the date in seconds together with the offset.
     */
    @Override
    public void loadAstrolabe(long offset) {
        Date date = (Date) mSelectDateTv.getTag();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = ApiAstrolabe.getInstance().getTransitsAstrolabe(
                (int) (date.getTime() / 1000)
                , offset)
                .subscribe(new HttpSubscriber<RespAstrolabeInfo>() {
                    @Override
                    public void deliverResponse(RespAstrolabeInfo respAstrolabeInfo) {
                        setAstrolabeInfo(respAstrolabeInfo.getResult());
                    }
                });
    }

    @Override
    protected void setSelectTime(Date date) {
        super.setSelectTime(date);
    }

    @Override
    public void setAstrolabeInfo(AstrologyInfo astrologyInfo) {
        if (astrologyInfo != null) {
            // The sorted transit list is filled before super stores the object, so the chart view
            // receives it already set.
            astrologyInfo.setSortTransitsPlantInfo(astrologyInfo.getCo_as_plant_info());
        }
        super.setAstrolabeInfo(astrologyInfo);
    }

    @Override
    public void scheduleRefresh() {
        // The update is posted with a 50 ms delay rather than run inline.
        postDelayed(this::updateTabs, 50L);
    }

    /**
     * Indices 0 to 3 must follow getTab() order. info must already be set when this
     * runs.
     */
    final void updateTabs() {
        // one tab each: plants, aspects, houses, transit plants
        pagerAdapter.adapters.get(0).setData(info.getAs_plant_info());
        pagerAdapter.adapters.get(1).setData(info.getAspect_info());
        pagerAdapter.adapters.get(2).setData(info.getAs_house_info());
        pagerAdapter.adapters.get(3).setData(info.getCo_as_plant_info());
        // The adapter is notified only after all four lists are set, then the content area is
        // shown.
        pagerAdapter.notifyDataSetChanged();
        mInfoContent.setVisibility(VISIBLE);
    }
}
