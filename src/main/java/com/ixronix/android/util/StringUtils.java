package com.ixronix.android.util;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Number of characters (code points) in s; 0 for null.
     */
    public static int countChars(CharSequence s) {
        return s == null ? 0 : Character.codePointCount(s, 0, s.length());
    }

    /**
     * The parts with sep between them; "" for a null or empty list.
     */
    public static String join(List<String> parts, String sep) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.size(); i++) {
                if (i > 0) {
                    sb.append(sep);
                }
                sb.append(parts.get(i));
            }
        }
        return sb.toString();
    }
}
