/*
 * Binds BaseResponse's result type to AstrologyInfo for the astrolabe endpoints.
 */
package com.ixronix.astrology.api.astrolabe;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.astrolabe.AstrologyInfo;

public class RespAstrolabeInfo extends BaseResponse<AstrologyInfo> {
}
