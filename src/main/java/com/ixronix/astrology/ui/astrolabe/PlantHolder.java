/*
 * Row holder for planet entries on the plant page. The no-argument instance registered with
 * ListAdapter creates real holders through onCreateHolder, which inflates item_astrolabe. setData
 * writes the planet, constellation, degree and house columns from one PlantInfo.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.DegreeFormatter;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.PlantInfo;

public class PlantHolder extends BaseViewHolder2<PlantInfo> {
    @BindView(R.id.plant)
    TextView mPlant;
    @BindView(R.id.sign)
    TextView mSign;
    @BindView(R.id.degree)
    TextView mDegree;
    @BindView(R.id.house)
    TextView mHouse;


    /**
     * The row view is inflated into the given parent and wrapped by the base holder.
     */
    public PlantHolder(ViewGroup parent, int rId) {
        super(inflateItem(rId, parent));
    }

    /**
     * Only serves as a factory when registering with ListAdapter.
     */
    public PlantHolder() {
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new PlantHolder(parent,R.layout.item_astrolabe);
    }

    @Override
    public void setData(PlantInfo info) {
        super.setData(info);
        mPlant.setText(info.getPlanet_cn());
        mSign.setText(info.getConstellation_cn());
        // Degrees, minutes and seconds are formatted together as one string.
        mDegree.setText(DegreeFormatter.formatDegree(info.getDeg(), info.getMin(), info.getSec()));
        // The house number is filled into the house_no string resource through getString2.
        mHouse.setText(getString2(R.string.house_no,info.getHouse_position()));
    }
}
