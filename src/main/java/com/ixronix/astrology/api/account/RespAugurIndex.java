/*
 * Binds BaseResponse to AugurIndex to give augurIndex a concrete response type.
 */
package com.ixronix.astrology.api.account;

import com.ixronix.android.data.model.BaseResponse;

public class RespAugurIndex extends BaseResponse<AugurIndex> {
}
