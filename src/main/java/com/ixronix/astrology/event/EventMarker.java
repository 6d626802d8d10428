/*
 * Declares an empty class with no fields or methods.
 */
package com.ixronix.astrology.event;

public class EventMarker {
}
