package com.ixronix.astrology.manager;

/**
 * The clock the booking and order screens compare server times with. Nothing in the app reads a
 * server time to correct it by, so it is the device clock.
 */
public class ServerTimeManager {

    /** Milliseconds since the epoch. */
    public static long currentServerTime() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch (server times such as preordain_time are in seconds). */
    public static long currentServerTimeSeconds() {
        return currentServerTime() / 1000;
    }
}
