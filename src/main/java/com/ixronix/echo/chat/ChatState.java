/*
 * Holds process-wide chat state in static fields: the account's user id and token, an enabled
 * flag, a count, and a map that records when each message was marked sent. Sent status is keyed by
 * the message's timestamp joined with its message id, so isSent returns true only after markSent
 * has been called with the same timestamp and message.
 */
package com.ixronix.echo.chat;

import com.ixronix.im.Message;

import rx.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatState {

    static ChatState instance = new ChatState();
    public static boolean enabled = true;

    /**
     * Builds the same key as markSent, so a timestamp of 1000 with message id abc looks up
     * 1000_abc.
     */
    public static boolean isSent(long timestamp, Message.Proto message) {
        return sentTimes.containsKey(timestamp + "_" + message.getBody().getMessageID());
    }

    public static void markSent(long timestamp, Message.Proto message) {
        // The value is the current wall-clock time, but only whether the key is present is ever
        // read back.
        sentTimes.put(timestamp + "_" + message.getBody().getMessageID(), System.currentTimeMillis());
    }


    private Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public ChatState() {

    }

    public static void reset() {
    }



    public static int getCount() {
        return count;
    }

    public static void handleList(List list) {

    }

    private static String token;
    private static String userId;
    private static int count;
    private static BehaviorSubject<List> listSubject = BehaviorSubject.create();


    /**
     * Time at which each message was sent, keyed by timestamp and message id.
     */
    private static Map<String, Long> sentTimes = new HashMap<>();

    public static void setAccount(String userId, String token) {
        ChatState.userId = userId;
        ChatState.token = token;
    }

    public static void setEnabled(boolean enabled) {
        ChatState.enabled = enabled;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Joins the type and id with an underscore, so type 3 and id x give 3_x.
     */
    public static String buildKey(int messageType, String id) {
        return messageType + "_" + id;
    }

}
