package com.ixronix.android.util;

/**
 * An angle as degrees, minutes and seconds, e.g. 12°34'56".
 */
public final class DegreeFormatter {

    private DegreeFormatter() {
    }

    public static String formatDegree(int deg, int min, int sec) {
        return deg + "°" + min + "'" + sec + "\"";
    }
}
