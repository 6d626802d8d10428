package com.ixronix.android.data.api;

/**
 * Global sink for API errors. The app registers one with ActivityUtil.register; ApiSubscriber
 * looks it up with ActivityUtil.getService(EventHandler.class) and hands it every ApiException.
 */
public abstract class EventHandler {

    public abstract void handle(Object event);
}
