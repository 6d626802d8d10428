/*
 * Carries a call state change over EventBus, with an optional code, payload and RTC stats.
 * withCode and withData return the same event, so a caller can build and post it in one chain.
 */
package com.ixronix.astrology.event2;

import io.agora.rtc.IRtcEngineEventHandler;

public class CallEvent extends BaseEvent {
    public CallState state;
    public Object data;
    public IRtcEngineEventHandler.RtcStats stats;
    public int code;

    public CallEvent(CallState state) {
        this.state = state;
    }

    public CallEvent withCode(int code){
        this.code = code;
        return this;
    }

    public CallEvent withData(Object data){
        this.data = data;
        return this;
    }

    public enum CallState{
        onConnecting,//呼叫中
        onCancelCall,//取消呼叫
        onNoAnswer,//无人应答
        onNoReply,//办公室无人应答
        onCall,//通话开始
        onRenewRemind,//提示续费
        onPauseCall,//暂停通话
        onStopCall,//通话结束
        onCallNetworkError,//通话中网络错误
        onIncoming,//收到来电
        onHangup, //当前通话挂断
        onEndCall,//通话结束
    }
}
