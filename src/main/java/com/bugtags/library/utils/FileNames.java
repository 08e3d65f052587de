package com.bugtags.library.utils;

import java.util.UUID;

public class FileNames {
    /**
     * A new unique screenshot name.
     */
    public static String newName() {
        // A random UUID keeps screenshot names from clashing.
        return "snapshot_" + UUID.randomUUID().toString() + ".jpg";
    }
}
