package com.bugtags.library.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * Null is allowed; a failing close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        // Only IOException is swallowed; a runtime exception from close still propagates.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
