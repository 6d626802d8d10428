/*
 * Binds BaseResponse to PayOrder; EchoPayFactory reads that order through getResult() after
 * payBuy.
 */
package com.ixronix.astrology.model.pay;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.pay.PayOrder;

public class RespPayOrder extends BaseResponse<PayOrder> {
}
