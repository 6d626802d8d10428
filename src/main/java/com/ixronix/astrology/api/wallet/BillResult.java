package com.ixronix.astrology.api.wallet;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.wallet.Bill;

import java.util.ArrayList;

/**
 * The wallet balance and one page of its transactions.
 */
public class BillResult extends BaseModel {
    public String cash;
    public ArrayList<Bill> transaction;
}
