/*
 * Same shape as LongEvent: of() overwrites and returns a single static instance, so successive
 * posts share one object.
 */
package com.ixronix.astrology.event2;

public class LongValueEvent extends  BaseEvent {
    private static LongValueEvent instance = new LongValueEvent();
    public long value;

    public LongValueEvent(long value) {
        this.value = value;
    }

    public LongValueEvent() {

    }

    public static LongValueEvent of(long value){
        instance.value = value;
        return instance;
    }
}
