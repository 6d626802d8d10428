/*
 * Wrapper whose data field carries the key-and-token pair in the token response.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.data.model.BaseModel;

public class MQiniuTokenData extends BaseModel {

	MQineuToken data;

	public MQineuToken getData() {
		return data;
	}

}
