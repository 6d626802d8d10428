/*
 * Response envelope whose result is the balance and one page of bills.
 */
package com.ixronix.astrology.api.wallet;

import com.ixronix.android.data.model.BaseResponse;

public class RespBillList extends BaseResponse<BillResult> {
}
