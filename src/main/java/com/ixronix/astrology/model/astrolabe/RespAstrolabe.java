package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 星盘返回数据
 */
public class RespAstrolabe extends BaseResponse<Astrolabe> {
}
