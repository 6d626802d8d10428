/*
 * Card view for one coupon. The constructor finds the card's views, styles the background and
 * badge, and wires a toggle that shows or hides the coupon's description. Each bind fills title,
 * value, unit label and expiry date, dims the content of an expired coupon, and starts with the
 * description hidden.
 */
package com.ixronix.astrology.ui.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.wallet.Coupon;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.TextFormats;

public class CouponViewHolder extends BaseViewHolder2<Coupon> {

    private TextView titleView;

    private View expireView;

    private TextView timeView;

    private TextView moreView;

    private TextView infoView;

    private TextView countView;

    private TextView moneyView;

    public CouponViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_copuon);
        titleView = (TextView) findView(R.id.tv_title);
        expireView = findView(R.id.v_expire);
        timeView = (TextView) findView(R.id.tv_time);
        moreView = (TextView) findView(R.id.tv_more);
        infoView = (TextView) findView(R.id.tv_info);
        countView = (TextView) findView(R.id.tv_count);
        moneyView = (TextView) findView(R.id.tv_money);
        itemView.setBackground(DrawableFactory.blueGradient(4));
        expireView.setBackground(DrawableBuilder.create().cornerRadius(2.0f).colors(new int[]{0x33FFFFFF}).build());
        countView.setTypeface(Fonts.getDinCondBold(itemView.getContext()));
        // The toggle flips the description and swaps the arrow icon to match: visible becomes gone
        // with the expand icon, gone becomes visible with the collapse icon.
        moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (infoView.getVisibility() == View.VISIBLE) {
                    moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_text_expand_s, 0);
                    infoView.setVisibility(View.GONE);
                } else {
                    moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_text_collapse_s, 0);
                    infoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setData(Coupon coupon) {
        super.setData(coupon);
        bindCoupon(coupon);
    }

    private void bindCoupon(Coupon coupon) {
        titleView.setText(coupon.name);
        // Type 0 shows the price with a currency unit, and any other type shows the same price
        // with a discount label, so only the unit text depends on type.
        if (coupon.type == 0) {
            countView.setText(coupon.show_price);
            moneyView.setText(R.string.money_yuan);
        } else {
            countView.setText(coupon.show_price);
            moneyView.setText(R.string.discount);
        }
        // The expiry text is the label string followed by the date in year.month.day form.
        timeView.setText(getStringById(R.string.expiration_date) + TextFormats.formatTime(coupon.expiration, "yyyy.MM.dd"));
        infoView.setText(coupon.intro);
        // Status 2 marks expiry: content drops to 30% opacity and the badge shows, while any other
        // status keeps full opacity and hides the badge.
        boolean expired = coupon.status == 2;
        setContentAlpha(expired ? 0.3f : 1.0f);
        expireView.setVisibility(expired ? View.VISIBLE : View.GONE);
        // The description always starts collapsed after a bind.
        infoView.setVisibility(View.GONE);
    }

    /**
     * The badge and the toggle are left out, so they keep their opacity on expired cards.
     */
    private void setContentAlpha(float alpha) {
        titleView.setAlpha(alpha);
        timeView.setAlpha(alpha);
        moneyView.setAlpha(alpha);
        countView.setAlpha(alpha);
        infoView.setAlpha(alpha);
    }

}
