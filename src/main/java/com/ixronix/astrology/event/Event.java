/*
 * Wraps an EventType plus optional data and integer-keyed extras in an object that is posted on
 * the default greenrobot EventBus. Static helpers post an event at once, with attached data, or
 * after a delay. The delayed path hands a PostEventTask to ActivityUtil, and that task calls back
 * into postEventInternal when it runs. Subscribers read getType, getData and getExtra from the
 * object they receive.
 */
package com.ixronix.astrology.event;

import android.util.Log;

import com.ixronix.android.util.ActivityUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class Event {
    public enum EventType {
        WECHAT_SHARE_SUCCESS,
        SHARE_CANCEL,
        WECHAT_LOGIN,
        PAY_SUCCESS,
        PAY_FAIL,
        PHOTO_SUCCESS,
        PHOTO_FAIL,
        PHOTO_CANCEL,
        SHARE_SUCCESS,
        NULL,
        TIMER,
        UPDATE_ORDER_STATUS,
        REFRESH_USER_INFO,      // 刷新个人数据
        REFRESH_HOME,           // 刷新主页
        REFRESH_ORDER,          // 刷新订单
        NETWORK_CHANGE,         // 网络状态变更
        REFRESH_CALENDAR,
        MATCH_SUCCESS_TICK,
        MATCH_SUCCESS_COUNTDOWN_FINISH    // 匹配倒计时结束
    }

    private EventType type;

    private Object data;

    /**
     * Created lazily by putExtra. While it is absent, getExtra returns null for every key.
     */
    private HashMap<Integer, Object> extras;

    public Event(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        // A null type is replaced by NULL on first read, so subscribers can switch on the result
        // without a null check.
        if (type == null) {
            type = EventType.NULL;
        }
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    private int count;

    public void putExtra(int key, Object value) {
        if (extras == null) {
            extras = new HashMap<Integer, Object>();
        }
        extras.put(key, value);
    }

    public Object getExtra(int key) {
        return extras == null ? null : extras.get(key);
    }

    public static void postEvent(EventType type) {
        EventBus.getDefault().post(new Event(type));
    }

    /**
     * The task posts a new, bare Event through the package-private postEventInternal, so data and
     * extras cannot be attached on this path.
     */
    public static void postDelayed(EventType type, int millis) {
        ActivityUtil.postDelayed(PostEventTask.create(type), millis);
    }

    /*package*/
    static void postEventInternal(EventType type) {
        EventBus.getDefault().post(new Event(type));
    }

    public static void postWithData(EventType type, Object obj) {
        Event e = new Event(type);
        e.setData(obj);
        // Event does not override toString, so the log shows the object's default identity string.
        Log.d("MyEventBus", "post: type:" + type + " entity:" + e);
        EventBus.getDefault().post(e);
    }

    public static void postEvent(Event event) {
        EventBus.getDefault().post(event);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
