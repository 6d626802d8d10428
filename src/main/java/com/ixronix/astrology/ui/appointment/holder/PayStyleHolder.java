/*
 * Binds a PayStyle to a payment-method row: the constructor caches the name, logo and choice-mark
 * views, and setData derives both the label and the icon from the style's type through PayStyle's
 * static mappings, then shows the mark only when the style is selected.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.pay.PayStyle;

public class PayStyleHolder extends BaseViewHolder2<PayStyle> {
    TextView nameView;
    ImageView logoView;
    ImageView chooseView;

    public PayStyleHolder() {
    }

    public PayStyleHolder(ViewGroup parent) {
        super(parent, R.layout.item_payment_method);
        nameView = (TextView) findView(R.id.text_tv);
        logoView = (ImageView) findView(R.id.logo_iv);
        chooseView = (ImageView) findView(R.id.choose_iv);
    }

    @Override
    public void setData(PayStyle data) {
        super.setData(data);
        nameView.setText(PayStyle.toPayStyleString(data.getType()));
        logoView.setImageResource(PayStyle.toPayStyleIcon(data.getType()));
        chooseView.setVisibility(data.isSelect()?View.VISIBLE:View.GONE);
    }
}
