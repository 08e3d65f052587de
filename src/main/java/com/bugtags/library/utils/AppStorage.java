package com.bugtags.library.utils;

import android.app.Application;

import java.io.File;

/**
 * Where pending issues are kept: a folder under the app's files dir.
 */
public class AppStorage {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String getStoragePath() {
        // init must run first; before it application is null and this throws.
        return new File(application.getFilesDir(), "btg_issues").getAbsolutePath();
    }
}
