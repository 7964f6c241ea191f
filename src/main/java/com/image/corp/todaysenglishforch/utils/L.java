/*
 * Wraps android.util.Log so each message is tagged with the app tag plus the calling class, method
 * and line number. Debug messages are dropped unless DEBUG_MODE is set, while info and error
 * messages always go out.
 */
package com.image.corp.todaysenglishforch.utils;

import android.util.Log;

import java.util.regex.Pattern;

public class L {

    public static final boolean DEBUG_MODE = false;

    public static final String TAG = "Imran-English";

    public static void d(String msg) {
        // With DEBUG_MODE false, the tag is not even built, so a debug call costs little more than
        // the call itself.
        if (DEBUG_MODE) {
            Log.d(L.getTag(), msg);
        }
    }

    public static void i(String msg) {
        Log.i(L.getTag(), msg);
    }

    public static void e(String msg) {
        Log.e(L.getTag(), msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(L.getTag(), msg, tr);
    }

    /**
     * Builds a tag such as "Imran-English#MainActivity#onCreate:42"; the fixed stack depth holds
     * only while this is called directly from d, i or e, and an extra wrapper layer would tag the
     * wrong frame.
     */
    private static String getTag() {
        // Index 4 is the caller of the L logging method
        StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
        String className = trace.getClassName();
        Pattern pattern = Pattern.compile("[\\.]+");
        // Splitting on dots keeps only the last segment, e.g. "com.x.Foo" gives "Foo"; nested
        // classes keep their "$" suffix.
        String[] splitedStr = pattern.split(className);
        String simpleClass = splitedStr[splitedStr.length - 1];

        String method = trace.getMethodName();
        int line = trace.getLineNumber();
        return TAG + "#" + simpleClass + "#" + method + ":" + line;
    }
}
