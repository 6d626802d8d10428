/*
 * Runs a repeating heartbeat on a dedicated looper thread. start stores the handler and posts a
 * delayed message. Each time the message fires, it calls the handler's heartbeat and then
 * reschedules itself, so beats continue at the current interval. updateInterval first sends a
 * request announcing the new interval, and applies it only after that request succeeds.
 */
package com.ixronix.im.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.im.request.RequestBuilder;
import com.ixronix.im.request2.ChatRequest;

public class HeartbeatTimer {
    /**
     * 60000 / 2 = 30000 ms, so one beat every 30 seconds.
     */
    public static final int DEFAULT_INTERVAL = 60000/2;

    private static final int HEARTBEAT_WHAT = 17;
    private HandlerThread looperThread;
    private Handler handler;

    private ImConnectionHandler listener;

    private long seq = 1;

    private int interval = DEFAULT_INTERVAL;

    public void start(ImConnectionHandler listener) {
        this.listener = listener;
        seq = 1;
        scheduleHeartbeat();
    }

    private void scheduleHeartbeat() {
        ensureHandler();

        // Removing queued beats first keeps at most one pending message. Repeated calls to start
        // or updateInterval therefore restart the wait instead of running parallel loops.
        handler.removeMessages(HEARTBEAT_WHAT);

        handler.sendEmptyMessageDelayed(HEARTBEAT_WHAT, interval);

        logHeartbeat("loop heartbeat ...");
    }

    private void ensureHandler() {
        // The thread and its handler are created once and reused by every later schedule.
        if (looperThread == null) {
            looperThread = new HandlerThread("im_looper");
            looperThread.start();
            handler = new Handler(looperThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case HEARTBEAT_WHAT:
                            if (listener != null) {
                                // A listener that throws is caught, so the reschedule below still
                                // runs and the loop survives.
                                try {
                                    listener.heartbeat();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            scheduleHeartbeat();
                            break;
                    }
                }
            };
        }
    }

    private void logHeartbeat(String msg) {
    }

    public void updateInterval(final int interval) {
        // The cmd field carries the interval in half-seconds. For example, 30000 ms gives 30000 /
        // 1000 * 2 = 60. Integer division drops partial seconds, so 1500 ms becomes 1 * 2 = 2.
        ChatRequest
                .send(RequestBuilder.create().setVersion(12).setCmd(interval / 1000 * 2))
                .subscribe(new ApiSubscriber<ChatRequest>() {
            @Override
            public void onSuccess(ChatRequest chatRequest) {
                // Applied only once the request succeeds. If it fails, the old interval stays in
                // effect.
                HeartbeatTimer.this.interval = interval;
                // Sends one beat immediately, then schedules the next one with the new delay.
                if (listener != null)
                    listener.heartbeat();
                scheduleHeartbeat();
            }
        });
    }
}
