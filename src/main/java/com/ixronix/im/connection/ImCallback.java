package com.ixronix.im.connection;

import com.ixronix.im.Message;
import com.ixronix.im.request2.BaseRequest;

public interface ImCallback {

    /**
     * 回调 返回
     * @param item
     */
    void onReply(Message.Proto item);

    /**
     * 回调 错误
     * @param request
     * @param e
     */
    void onError(BaseRequest request, Exception e);
}
