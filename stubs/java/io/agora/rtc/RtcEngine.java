// Stand-in for the Agora RTC SDK (io.agora.rtc; not served here): the voice engine. It carries no
// audio and records nothing (the speaker and recording calls do nothing); it keeps the channel and
// gives the join and leave callbacks (onJoinChannelSuccess, onLeaveChannel) on its own thread as
// an engine does.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RtcEngine {

    /** Answer of joinChannel while already in a channel. */
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int ERR_INVALID_ARGUMENT = -2;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "rtc-engine-events");
            thread.setDaemon(true);
            return thread;
        }
    });

    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId,
                                                IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new RtcEngine(handler);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    public int stopAudioRecording() {
        return 0;
    }

    /**
     * Joins channelName; onJoinChannelSuccess follows. Rejected (-17) while in a channel.
     */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo,
                                        final int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        events.execute(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid,
                        (int) (SystemClock.elapsedRealtime() - joinedAt));
            }
        });
        return 0;
    }

    /**
     * Leaves the channel; onLeaveChannel follows. Nothing happens outside a channel.
     */
    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        events.execute(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
            }
        });
        return 0;
    }
}
