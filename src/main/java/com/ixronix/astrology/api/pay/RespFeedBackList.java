/*
 * Response envelope whose result is one page of feedback entries, returned by feedBackList.
 */
package com.ixronix.astrology.api.pay;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.setting.FeedBackModel;

import java.util.ArrayList;

public class RespFeedBackList extends BaseResponse<ArrayList<FeedBackModel>> {
}
