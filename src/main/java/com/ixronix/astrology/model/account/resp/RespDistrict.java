/*
 * Response envelope whose payload is a list of District entries, each possibly holding nested
 * children.
 */
package com.ixronix.astrology.model.account.resp;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.RespBaseList;
import com.ixronix.astrology.model.account.District;

public class RespDistrict extends BaseResponse<RespBaseList<District>> {

}
