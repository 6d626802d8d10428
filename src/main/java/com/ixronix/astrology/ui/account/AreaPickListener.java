/*
 * Receives the country, province and city chosen in an area picker, with the clicked view.
 */
package com.ixronix.astrology.ui.account;

import android.view.View;

import com.ixronix.astrology.model.account.District;

public interface AreaPickListener {
    void onAreaPicked(District country, District province, District city, View clickedView);
}
