/*
 * Base for events; post() publishes the event object itself on EventBus's default bus.
 */
package com.ixronix.astrology.event2;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class BaseEvent implements Serializable{
    public void post(){
        EventBus.getDefault().post(this);
    }
}
