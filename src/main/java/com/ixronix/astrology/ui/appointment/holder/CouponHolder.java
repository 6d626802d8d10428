/*
 * Binds a Coupon to a list row: the parent-taking constructor inflates the row and looks up the
 * name, intro and selection-mark views once, and setData fills them again each time the holder is
 * given a coupon.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.wallet.Coupon;

public class CouponHolder extends BaseViewHolder2<Coupon> {
    Context context;
    TextView nameView;
    TextView infoView;
    ImageView selectedView;

    public CouponHolder() {
    }

    /**
     * Only this constructor assigns the view fields; a holder made with the empty constructor has
     * null views, so setData may only be called on holders built here.
     */
    public CouponHolder(ViewGroup parent) {
        super(parent, R.layout.item_coupon);
        nameView = (TextView) findView(R.id.text_tv);
        infoView = (TextView) findView(R.id.info_tv);
        selectedView = (ImageView) findView(R.id.selected_iv);
    }

    @Override
    public void setData(Coupon data) {
        super.setData(data);
        nameView.setText(data.name);
        // A null or empty intro hides the info line with GONE so the row collapses; both branches
        // set visibility because the same holder may be bound again to a coupon with the other
        // case.
        if (TextUtils.isEmpty(data.intro)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(data.intro);
        }
        selectedView.setVisibility(data.selected ? View.VISIBLE : View.GONE);

    }
}
