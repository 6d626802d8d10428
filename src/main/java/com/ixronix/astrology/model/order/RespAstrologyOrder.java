/*
 * Binds BaseResponse to AstrologyOrder, so this response type carries that order model.
 */
package com.ixronix.astrology.model.order;

import com.ixronix.android.data.model.BaseResponse;

public class RespAstrologyOrder extends BaseResponse<AstrologyOrder> {
}
