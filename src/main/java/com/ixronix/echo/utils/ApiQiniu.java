/*
 * Retrofit interface that requests an upload key and token for a numeric scope code.
 */
package com.ixronix.echo.utils;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiQiniu {
	
	@GET("/system/get-upload-token")
	Observable<RespQiniuToken> getUploadToken(@Query("scope") int type);
    
}
