package com.ixronix.astrology.ui.appointment.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.ListAdapter.ItemHolder;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.wallet.Coupon;

public class CouponHolder extends ItemHolder<Coupon> {
    Context context;
    TextView nameView;
    TextView infoView;
    ImageView selectedView;

    /**
     * All view fields stay null. Only the ViewGroup constructor looks up the views that bind uses.
     */
    public CouponHolder() {
    }

    public CouponHolder(ViewGroup parent) {
        super(parent, R.layout.item_coupon);
        nameView = (TextView) findViewById(R.id.text_tv);
        infoView = (TextView) findViewById(R.id.info_tv);
        selectedView = (ImageView) findViewById(R.id.selected_iv);
    }

    @Override
    public void bind(Coupon data) {
        super.bind(data);
        nameView.setText(data.name);
        // A null or empty intro hides the info row. Visibility is set in both branches because
        // holders are reused.
        if (TextUtils.isEmpty(data.intro)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(data.intro);
        }
        // The check mark shows only for a coupon whose selected flag is true.
        selectedView.setVisibility(data.selected ? View.VISIBLE : View.GONE);

    }
}
