/*
 * Binds a purchasable Package to a list row. The constructor inflates the row and caches four
 * views. setData shows the length with a minute label and the formatted amount. It shows a red
 * discount badge only when the discount is not 1, with the discount scaled by ten and the saving
 * against the undiscounted price.
 */
package com.ixronix.astrology.ui.appointment.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.appointment.Package;
import com.ixronix.common.DrawableBuilder;

import java.text.NumberFormat;

public class PackageHolder extends BaseViewHolder2<Package> {
    TextView nameView;
    TextView infoView;
    TextView discountView;
    ImageView selectedView;

    public PackageHolder() {
    }

    public PackageHolder(ViewGroup parent) {
        super(parent, R.layout.item_package);
        nameView = (TextView) findView(R.id.text_tv);
        infoView = (TextView) findView(R.id.info_tv);
        discountView = (TextView) findView(R.id.discount_tv);
        selectedView = (ImageView) findView(R.id.selected_iv);
    }

    @Override
    public void setData(Package data) {
        super.setData(data);
        // The name is the time length followed by the localized minute word, for example 60
        // followed by that word.
        nameView.setText(data.getTime_length() + getStringById(R.string.minute));
        // Uses the default locale's number format capped at two fraction digits, so 3.14159 prints
        // as 3.14 and 12.5 stays 12.5.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        infoView.setText(String.format(getStringById(R.string.price),
                format.format(data.getAmount())));
        // A discount of exactly 1 means no reduction, so the badge is hidden; the else branch must
        // restore VISIBLE because a bound-again holder may have hidden it earlier.
        if (getData().getDiscount() == 1) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
            Drawable background = DrawableBuilder.create().cornerRadius(2).colors(new int[]{0xFFF12E2E}).build();
            discountView.setBackground(background);
            // Discount is scaled by ten for display, so 0.8 becomes 8.
            float discount = data.getDiscount() * 10;
            // Saving is full price minus the package amount: length 60 times price 2 is 120, and
            // with amount 96 the saving is 24.
            float saving = data.getTime_length() * data.getPrice() - data.getAmount();
            discountView.setText(String.format(getStringById(R.string.discount_hint), format.format(discount), format.format
                    (saving)));
        }
        // Shows the check mark only for the package currently flagged as selected.
        selectedView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);


    }
}
