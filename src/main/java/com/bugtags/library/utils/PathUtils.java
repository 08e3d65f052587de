/*
 * Builds absolute paths of two named folders inside the application's cache directory, found
 * through SdkConfig's application; nothing here creates the folders.
 */
package com.bugtags.library.utils;

import com.bugtags.library.biz.SdkConfig;

import java.io.File;

/**
 * Cache folders of the request and image queues.
 */
public class PathUtils {

    private static String cachePath(String name) {
        return new File(SdkConfig.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    public static String getRequestCachePath() {
        return cachePath("btg_request");
    }

    public static String getImageCachePath() {
        return cachePath("btg_image");
    }
}
