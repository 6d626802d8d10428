/*
 * Response type for the upload-token call, with MQiniuTokenData as its result payload.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.data.model.BaseResponse;

public class RespQiniuToken extends BaseResponse<MQiniuTokenData> {
}
