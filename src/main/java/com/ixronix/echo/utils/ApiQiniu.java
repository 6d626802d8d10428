package com.ixronix.echo.utils;

import e.h_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiQiniu {
	
	@GET("/system/get-upload-token")
	h_2<RespQiniuToken> getUploadToken(@Query("scope") int type);
    
}
