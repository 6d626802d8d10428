/*
 * Wraps instant-message requests in RxJava Observables and converts ints to and from four
 * little-endian bytes. sendRequest() builds a request with the given target and op 0, sends it
 * when the Observable is subscribed, and reports the outcome as a Boolean.
 */
package com.ixronix.astrology.manager.call;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.im.Message;
import com.ixronix.im.request.RequestBuilder;
import com.ixronix.im.request2.ChatRequest;

import rx.Observable;
import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class ImMessageManager {

    private Map<Long, Subscriber<? super Integer>> listeners = new HashMap<>();

    public static ImMessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Observable<Boolean> sendRequest(int target) {
        return Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                // The raw OnSubscribe passes an untyped subscriber; the cast restores it for send.
                send( (Subscriber) o);
            }

            public void send(final Subscriber<? super Boolean> subscriber) {
                ChatRequest.send(RequestBuilder.create()
                                               .setTarget(target)
                                               .setOp(0))
                           .subscribe(new ApiSubscriber<ChatRequest>() {
                               @Override
                               public void onSuccess(ChatRequest statusModel) {
                                   // The subscriber gets true on success or false on error as its
                                   // only item. Errors go to the base ApiSubscriber first and are
                                   // not forwarded to the subscriber's onError.
                                   subscriber.onNext(true);
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   super.onError(throwable);
                                   subscriber.onNext(false);
                               }
                           });
            }


        });
    }

    public void onMessage(Message.Proto proto) {

    }

    public Observable<Integer> waitReply(int requestId) {


        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                send( (Subscriber) o);
            }

            public void send(final Subscriber<? super Integer> subscriber) {
            }


        });
    }

    private static class InstanceHolder {
        static ImMessageManager INSTANCE = new ImMessageManager();
    }

    /** Little-endian encoding of an int into four bytes. */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        // Example: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, lowest byte first.
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    public static int bytesToInt(byte[] src) {
        int value;
        // Masking with 0xFF keeps a negative byte from sign-extending, so byte -1 contributes 255,
        // not -1. src needs at least four bytes, and bytesToInt(intToBytes(x)) returns x.
        value = (src[0] & 0xFF)
                | ((src[1] & 0xFF)<<8)
                | ((src[2] & 0xFF)<<16)
                | ((src[3] & 0xFF)<<24);
        return value;
    }
}
