package com.ixronix.astrology.model.account.resp;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.RespBaseList;
import com.ixronix.astrology.model.account.AreaCode;

/**
 * 区号列表
 */
public class RespAreaCodeList extends BaseResponse<RespBaseList<AreaCode>> {

}
