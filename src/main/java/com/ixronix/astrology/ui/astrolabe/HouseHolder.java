/*
 * Row holder for house entries on the house page. The no-argument instance is registered with
 * ListAdapter, and its onCreateHolder inflates item_astrolabe_house for each real row. setData
 * fills the three columns: house, constellation and formatted position.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.util.DegreeFormatter;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.HouseInfo;

public class HouseHolder extends BaseViewHolder2<HouseInfo> {
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;

    /**
     * inflateItem builds the row view that the base holder wraps.
     */
    public HouseHolder(ViewGroup parent, int rId) {
        super(inflateItem(rId, parent));
    }

    /**
     * Used only as a factory when registering with ListAdapter, so it has no row view of its own.
     */
    public HouseHolder() {
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new HouseHolder(parent, R.layout.item_astrolabe_house);
    }

    @Override
    public void setData(HouseInfo info) {
        super.setData(info);
        mText1.setText(info.getHouse_cn());
        mText2.setText(info.getConstellation_cn());
        // Degrees, minutes and seconds are combined into one string by DegreeFormatter.
        mText3.setText(DegreeFormatter.formatDegree(info.getDeg(),info.getMin(),info.getSec()));
    }
}
