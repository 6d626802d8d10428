/*
 * Row view for one wallet transaction: it inflates the row layout, caches its three text views,
 * and fills them from a bill's description, creation time and amount.
 */
package com.ixronix.astrology.ui.wallet;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.wallet.Bill;
import com.ixronix.common.Fonts;
import com.ixronix.common.TextFormats;

public class BillViewHolder extends BaseViewHolder2<Bill> {

    private TextView typeView;

    private TextView moneyView;

    private TextView timeView;

    public BillViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_wallet);
        typeView = (TextView) findView(R.id.tv_type);
        timeView = (TextView) findView(R.id.tv_time);
        moneyView = (TextView) findView(R.id.tv_money);
        // Only the amount uses the condensed display font.
        moneyView.setTypeface(Fonts.getDinCondRegular(parent.getContext()));
    }

    @Override
    public void setData(Bill bill) {
        super.setData(bill);
        typeView.setText(bill.describe);
        // The timestamp is rendered down to the second, in year-month-day order.
        timeView.setText(TextFormats.formatTime(bill.created_at, "yyyy-MM-dd HH:mm:ss"));
        moneyView.setText(bill.amount);
    }

}
