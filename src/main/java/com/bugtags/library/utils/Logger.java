package com.bugtags.library.utils;

import android.util.Log;

/**
 * Library log; the tag is a String or the calling object, whose class's simple name is used.
 */
public class Logger {

    private static String tagOf(Object tag) {
        // A null tag throws here; an anonymous class gives an empty tag.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void log(Object tag, String msg) {
        Log.i(tagOf(tag), msg);
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tagOf(tag), msg);
    }
}
