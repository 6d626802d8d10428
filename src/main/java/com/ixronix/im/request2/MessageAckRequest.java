/*
 * Acknowledges received messages. handleReply scans a reply for entries with op 60, collects their
 * message ids, and sends this type-61 request when at least one id was found. reset clears the
 * collected ids.
 */
package com.ixronix.im.request2;

import com.ixronix.android.util.CollectionUtils;
import com.ixronix.im.Message;

import java.util.ArrayList;

public class MessageAckRequest extends BaseRequest<MessageAckRequest> {
    protected MessageAckRequest(int type) {
        super(type);
    }

    public static MessageAckRequest obtain() {
        return obtainFromPool(61);
    }

    /**
     * Ids build up across handleReply calls until reset, so reset must run before an instance is
     * reused or old ids stay in the list.
     */
    ArrayList<Long> messageIds = new ArrayList<>();

    public void addMessageId(Long messageId) {
        this.messageIds.add(messageId);
    }

    @Override
    protected Message.RequestProto buildRequest() {
        return RequestBuilder.buildAckRequest(messageIds);
    }

    @Override
    protected void prepare() {

    }

    @Override
    public void reset() {
        super.reset();
        messageIds.clear();
    }

    /**
     * Collects the message ids of the send replies in the given reply and acknowledges them.
     */
    public BaseRequest handleReply(Message.ReplyProto reply) {
        for (Message.Proto proto : reply.getProProtoList()) {
            if (proto == null) continue;
            // Only op-60 entries are acknowledged, and entries without a body are skipped.
            if (proto.getHeader().getOp() == 60L) {
                Message.ProtoBody body = proto.getBody();
                if (body != null) {
                    this.addMessageId(body.getMessageID());
                }
            }
        }
        if (CollectionUtils.isNotEmpty(messageIds)) {
            prepare();
            send();
        }
        return this;
    }
}
