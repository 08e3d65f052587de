package com.bugtags.library.hock;

import android.app.Activity;

/**
 * Told when any activity of the app resumes or pauses.
 */
public interface ActivityLifecycleListener {
    /**
     * Through ActivityHooks, called on the main thread for each resume of every activity.
     */
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
