/*
 * Response envelope whose result is one page of the user's coupons.
 */
package com.ixronix.astrology.api.wallet;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.wallet.Coupon;

import java.util.ArrayList;

public class RespCouponList extends BaseResponse<ArrayList<Coupon>> {
}
