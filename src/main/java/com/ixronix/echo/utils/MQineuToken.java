/*
 * Model for the upload key and token returned by the token endpoint, exposed only through getters.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.data.model.BaseModel;

public class MQineuToken extends BaseModel{

	private String key;
	private String token;
	public String getKey() {
		return key;
	}
	public String getToken() {
		return token;
	}
	
	
}
