/*
 * A Runnable that posts a bare Event of one fixed type when it runs, which lets Event.postDelayed
 * schedule the post through ActivityUtil.
 */
package com.ixronix.astrology.event;

final class PostEventTask implements Runnable {

  private final Event.EventType eventType;

  private PostEventTask(Event.EventType eventType) {
    this.eventType = eventType;
  }

  public static Runnable create(Event.EventType eventType) {
    return new PostEventTask(eventType);
  }

  @Override
  public void run() {
    Event.postEventInternal(eventType);
  }
}
