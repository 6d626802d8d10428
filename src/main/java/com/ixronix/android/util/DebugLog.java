/*
 * Debug helpers: varargs logging entry points, a timing hook, a view-tree measurer, and a stack
 * dumper that writes every frame through logWarn.
 */
package com.ixronix.android.util;

import android.view.View;
import android.view.ViewGroup;

public class DebugLog {

    public static final boolean DEBUG = false;
    public static final String TAG = "example_astrology";

    public static void logInfo(String... infos) {
    }

    public static void logWarn(String... warns) {
    }

    public static void logError(String... errors) {
    }

    /**
     * Adds a space after every element, including the last, so {a, b} gives "a b ".
     */
    private static String joinWithSpaces(String[] strs) {
        StringBuffer sb = new StringBuffer();
        for (String s : strs) {
            sb.append(s).append(" ");
        }
        return sb.toString();
    }

    public static void logMessage(String lable, String error_code,
                                  String error_message) {
    }

    public static long elapsedTime(String description, long start, Object... objs) {
        return 0L;
    }

    /**
     * A simple function to measure a View hierarchy, determining total number
     * of View and max depth.
     *
     * @param depth used to measure depth. Leave it zero.
     * @return int[0] is total, int[1] is max depth
     */
    private static int[] measureViewTree(View v, int depth) {
        // A leaf returns {1, depth}. A group sums its children's totals, keeps their largest
        // depth, then adds one to each for itself. Example: a group with two leaf children, called
        // with depth 0, gets {1, 1} from each child, sums them to {2, 1} and returns {3, 2}. An
        // empty group returns {1, 1} whatever depth it was given.
        int result[] = null;
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int total = vg.getChildCount();
            result = new int[2];
            for (int i = 0; i < total; i++) {
                int[] childResult = measureViewTree(vg.getChildAt(i), depth + 1);
                result[0] += childResult[0];
                result[1] = Math.max(result[1], childResult[1]);
                logError("" + vg.getChildAt(i));
            }
            result[0]++;
            result[1]++;
        } else {
            result = new int[]{1, depth};
        }
        return result;
    }

    public static void logStackTrace() {
        // The first frame is logStackTrace itself, followed by its callers.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (traces != null) {
            // Each frame produces five warnings: class, file, line, method and a separator. A null
            // file name becomes the text null through the concatenation.
            for (int i = 0; i < traces.length; i++) {
                logWarn(traces[i].getClassName() + "");
                logWarn(traces[i].getFileName() + "");
                logWarn(traces[i].getLineNumber() + "");
                logWarn(traces[i].getMethodName());
                logWarn("-----------------------------------");
            }
        }
    }
}
