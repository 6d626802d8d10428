package com.ixronix.android.binding.state;

import java.util.Map;

/**
 * A view that says what to do when a named state changes: each key is a state name ("loading"),
 * or the name with a leading "!" for the state turning false, and each value is the Runnable to run.
 */
public interface StateBinder {

    void bindStates(Map<String, Object> states);
}
