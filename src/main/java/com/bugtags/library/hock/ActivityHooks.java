/*
 * Passes the Application's activity resume and pause callbacks on to a fixed set of listeners, in
 * the order they were given. The other lifecycle callbacks do nothing.
 */
package com.bugtags.library.hock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered with the Application: hands every activity's resume and pause to the listeners.
 */
public class ActivityHooks implements Application.ActivityLifecycleCallbacks {
    private final ActivityLifecycleListener[] listeners;

    public ActivityHooks(ActivityLifecycleListener... listeners) {
        // The varargs array itself is kept. With no listeners, resume and pause do nothing.
        this.listeners = listeners;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Listeners run one after another on the calling thread, so an exception thrown by one
        // stops the ones after it.
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
