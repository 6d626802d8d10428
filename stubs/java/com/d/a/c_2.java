// Stand-in for the upload SDK the app calls under the obfuscated package com.d (not served here):
// the upload listener. Called on the main thread: progress any number of times, then exactly one
// of success (the server's JSON answer) or failure.
package com.d.a;

import org.json.JSONObject;

public interface c_2 {
    /** Progress: bytes sent so far and the total (-1 when unknown). */
    void a(long current, long total);

    /** Success: the server's JSON answer, e.g. {"key":..,"hash":..}. */
    void a(JSONObject body);

    /** Failure. */
    void a(com.d.f.h info);
}
