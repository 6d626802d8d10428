/*
 * Response envelope whose payload is a single User profile.
 */
package com.ixronix.astrology.model.account.resp;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.account.User;

public class RespUser extends BaseResponse<User> {

}
