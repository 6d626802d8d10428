/*
 * Posts a long value; of() overwrites and returns one shared static instance instead of allocating
 * a new event.
 */
package com.ixronix.astrology.event2;

public class LongEvent  extends  BaseEvent{
    private static LongEvent instance = new LongEvent();
    public long value;

    public LongEvent(long value) {
        this.value = value;
    }

    public LongEvent() {

    }

    public static LongEvent of(long value){
        instance.value = value;
        return instance;
    }

}
