package com.alsavo.context;

import android.app.Application;

import com.bugtags.library.biz.Environment;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.biz.SdkInitializer;
import com.bugtags.library.fab.BugtagsFabManager;
import com.bugtags.library.hock.ActivityHooks;
import com.bugtags.library.issue.IssueConfig;
import com.bugtags.library.issue.log.UserActionRecorder;

/**
 * The app's Application: starts the issue reporter with its floating button.
 */
public class DDApplication extends Application {
    /**
     * The key SdkConfig.init runs the library under.
     */
    static final String APP_KEY = "appemblpm0tys";

    /**
     * Preview mode shows the cached home background instead of the built-in one; off by default.
     */
    private static boolean preview;

    public static boolean isPreview() {
        return preview;
    }

    public static void setPreview(boolean preview) {
        DDApplication.preview = preview;
    }

    @Override
    public void onCreate() {
        // The platform's own setup runs before the library starts.
        super.onCreate();
        // Config is set before the initializer starts, as the later calls read it.
        SdkConfig.init(this, APP_KEY, getPackageName(), Environment.PRODUCTION);
        SdkConfig.setEventMode(2);
        SdkInitializer.getInstance().start(new IssueConfig(), this);
        BugtagsFabManager.getInstance().registerReceiver(this);
        // The button manager is listed first, so it sees each resume and pause before the action
        // recorder does.
        registerActivityLifecycleCallbacks(
                new ActivityHooks(BugtagsFabManager.getInstance(), UserActionRecorder.getInstance()));
    }
}
