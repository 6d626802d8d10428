/*
 * Turns request fields into Message.RequestProto wrappers. Each builder fills a ProtoHeader with
 * an op code and a sequence id from IdGenerator, adds a ProtoBody where the op needs one, and
 * wraps the resulting Proto. The auth and chat bodies read the current user from the
 * UserInfoProvider service and take their message time from DateUtils.currentMicros().
 */
package com.ixronix.im.request2;

import com.google.protobuf.ByteString;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.SessionUtils;
import com.ixronix.im.Message;
import com.ixronix.im.util.IdGenerator;

import java.util.ArrayList;

class RequestBuilder {

    public static Message.RequestProto buildAuthRequest(String token, int cv, String uid) {
        final UserInfoProvider userInf = ActivityUtil.getService(UserInfoProvider.class);
        Message.UserInfo user = Message.UserInfo.newBuilder()
        .setAppType(Message.AppTypes.Android)
        .setUserID(userInf.getUserId() + "")
        .setNickName(userInf.getNickName())
        .setUserRole(userInf.getUserRole())
        .setSesseionID(SessionUtils.getSessionId())
        .setLan(Message.LanguageEnv.CN)
        .setPlatformVersion(ActivityUtil.getPlatformVersion() + "")
        .build();

        Message.ProtoBody body = Message.ProtoBody.newBuilder()
        .setMessageTime(DateUtils.currentMicros())
        .setUser(user)
        .build();
        Message.ProtoHeader header = Message.ProtoHeader.newBuilder().setOp(50L).setSeq(nextSequence()).build();
        Message.Proto pro = Message.Proto.newBuilder().setHeader(header).setBody(body).build();
        return Message.RequestProto.newBuilder().setReqProto(pro).build();
    }

    public static Message.RequestProto buildHeartbeatRequest() {
        Message.ProtoHeader header = Message.ProtoHeader.newBuilder().setOp(10L).setSeq(nextSequence()).build();
        // No body is added: a heartbeat carries only op 10 and its sequence id.
        Message.Proto proto = Message.Proto.newBuilder().setHeader(header).build();
        return Message.RequestProto.newBuilder().setReqProto(proto).build();
    }

    public static Message.RequestProto buildMessageRequest(com.ixronix.im.request.RequestBuilder config) {
        final UserInfoProvider userInf = ActivityUtil.getService(UserInfoProvider.class);
        Message.TalkerInfo user = config.talker;
        Message.MessageContent.Builder builder = Message.MessageContent.newBuilder();
        if (user != null) {
            builder.setTalker(user);
        }
        if (config.body != null) {
            // ByteString.copyFrom copies the bytes, so later changes to config.body do not alter
            // the built proto.
            builder.setContent(ByteString.copyFrom(config.body));
        }
        // A cmd of 0 leaves the heartbeat field unset.
        if (config.cmd != 0) {
            builder.setHearbeat(config.cmd);
        }

        Message.ProtoBody body = Message.ProtoBody.newBuilder()
        .setFrom(userInf.getUserId() + "")
        .setTo(config.target == null ? "" : config.target)
        .setCategory(config.category)
        .setMsgContent(builder.build())
        .setMessageTime(DateUtils.currentMicros())
        .build();
        // The op comes from config here, unlike the builders with a fixed op.
        Message.ProtoHeader header = Message.ProtoHeader.newBuilder().setOp(config.op).setSeq(nextSequence()).build();
        Message.Proto proto = Message.Proto.newBuilder().setHeader(header).setBody(body).build();
        return Message.RequestProto.newBuilder().setReqProto(proto).build();
    }

    public static Message.RequestProto buildAckRequest(ArrayList<Long> messageIds) {
        return null;
    }

    /**
     * Ids come from hashing a random UUID, so they are unordered and consecutive calls do not
     * increase.
     */
    public static long nextSequence() {
        return IdGenerator.nextId();
    }

}
