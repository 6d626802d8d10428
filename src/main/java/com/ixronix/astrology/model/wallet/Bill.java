/*
 * Public-field data holder with a long created_at and two strings; toString prints all three
 * fields, quoting the strings.
 */
package com.ixronix.astrology.model.wallet;

import com.ixronix.android.data.model.BaseModel;

public class Bill extends BaseModel {
    public long created_at;
    public String amount;
    public String describe;

    @Override
    public String toString() {
        return "Bill{" +
                "created_at=" + created_at +
                ", amount='" + amount + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }
}
