/*
 * Shows one astrological aspect as a row. The empty-constructor instance acts as a factory whose
 * onCreateHolder builds real holders with the aspect layout. setData writes the three-part aspect
 * text into the first line and the orb label plus value into the second.
 */
package com.ixronix.astrology.ui.astrolabe;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.AspectInfo;

public class AspectHolder extends BaseViewHolder2<AspectInfo> {
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;

    /**
     * The layout is passed in, so the same holder class can inflate any layout with text1 and
     * text2 IDs.
     */
    public AspectHolder(ViewGroup parent, int layoutRes) {
        super(inflateItem(layoutRes, parent));
    }

    public AspectHolder() {
    }

    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        return new AspectHolder(parent, R.layout.item_astrolabe_aspect);
    }

    @Override
    public void setData(AspectInfo data) {
        super.setData(data);
        // Joins planet, aspect and co-planet with single spaces, so A, B and C become "A B C".
        mText1.setText(formatAspect(data.getPlanet_cn(), data.getAspect_cn(), data.getCo_planet_cn()));
        // The orb label string is concatenated directly with the orb value.
        mText2.setText(getStringById(R.string.orb)+data.getOrb());

    }

    /**
     * StringBuilder appends a null part as the text "null", so missing names show up rather than
     * failing.
     */
    private String formatAspect(String planetCn, String aspectCn, String coPlanetCn) {
        StringBuilder builder = new StringBuilder();
        builder.append(planetCn).append(" ").append(aspectCn).append(" ").append(coPlanetCn);
        return builder.toString();
    }
}
