/*
 * Sends a chat message through RxJava. send(config) obtains a pooled type-30 request, attaches the
 * config and returns an Observable; on each subscription the Observable installs a callback and
 * sends the request. A reply is stored in proto and the request itself is emitted. An error is
 * wrapped in an ImException built from the request's proto. buildRequest delegates to
 * RequestBuilder.buildMessageRequest with the attached config.
 */
package com.ixronix.im.request2;

import com.ixronix.im.Message;
import com.ixronix.im.connection.ImCallback;
import com.ixronix.im.connection.ImException;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class ChatRequest extends BaseRequest<ChatRequest> {
    private static final String TAG = "ChatImRequest";

    protected ChatRequest(int type) {
        super(type);
    }

    public static ChatRequest obtain() {
        return obtainFromPool(30);
    }

    /**
     * Holds the latest reply set by the callback; clearFields nulls it.
     */
    Message.Proto proto;

    public void setProto(Message.Proto proto) {
        this.proto = proto;
    }

    public Message.Proto getProto() {
        return proto;
    }

    public static Observable<ChatRequest> send(com.ixronix.im.request.RequestBuilder config) {
        return createObservable(config);
    }

    private static boolean allStartWithHttp(String[] txtMsgUrlPrefix) {
        boolean ret = false;
        if (txtMsgUrlPrefix != null) {
            for (String s : txtMsgUrlPrefix) {
                if (!s.startsWith("http")) return ret;
            }
            ret = true;
        }
        return ret;
    }

    private static void joinUrls(com.ixronix.im.request.RequestBuilder config, List<String> urls) {
        joinWithComma(urls);
    }


    private static Observable<List<String>> emptyUrlList(com.ixronix.im.request.RequestBuilder config) {
        return Observable.<List<String>>just(new ArrayList<String>());
    }

    private static Observable<ChatRequest> createObservable(final com.ixronix.im.request.RequestBuilder config) {
        // Obtained when the Observable is created, not when it is subscribed, so every
        // subscription shares this one instance and replaces its callback.
        final ChatRequest request = obtain();
        request.setConfig(config);
        return Observable.create(new Observable.OnSubscribe<ChatRequest>() {
                         @Override
                         public void call(final Subscriber<? super ChatRequest> subscriber) {
                             request.setCallback(new ImCallback() {
                                 @Override
                                 public void onError(BaseRequest request1, Exception e) {
                                     // getRequestProto returns the cached proto, or builds one at
                                     // this point if it has not been built yet.
                                     subscriber.onError(new ImException(request1.getRequestProto().getReqProto()).setCause(e));
                                 }

                                 @Override
                                 public void onReply(Message.Proto reply) {
                                     request.setProto(reply);
                                     subscriber.onNext(request);
                                 }
                             });
                             request.send();
                         }
                     }
        );
    }

    /**
     * Appends a comma after every element except the last, e.g. [a, b, c] gives "a,b,c"; for an
     * empty list nothing is appended.
     */
    private static String joinWithComma(List<String> list) {
        int len = list.size();
        StringBuffer sb = new StringBuffer();
        if (len > 0) {
            for (int i = 0; i < len - 1; ++i) {
                sb.append(list.get(i)).append(",");
            }
            sb.append(list.get(len - 1));
        }
        return sb.toString();
    }

    @Override
    protected void prepare() {
    }

    @Override
    protected Message.RequestProto buildRequest() {
        return RequestBuilder.buildMessageRequest(config);
    }


    @Override
    public void clearFields() {
        super.clearFields();
        proto = null;
    }
}
