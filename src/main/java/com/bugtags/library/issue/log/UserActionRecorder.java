/*
 * Records a timeline of user events: activity resume and pause, plus view taps while SdkConfig
 * reports shake as enabled. The lifecycle callbacks keep the current activity, and each tap is
 * tagged with that activity's class name. toReport joins every event's text, one per line. All
 * events live in one list on the lazily created singleton until clearEvents empties it.
 */
package com.bugtags.library.issue.log;

import android.app.Activity;
import android.view.View;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.biz.OnViewTouchedListener;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.hock.ActivityLifecycleListener;

import java.util.ArrayList;

public class UserActionRecorder implements OnViewTouchedListener, ActivityLifecycleListener {

    /**
     * Created on the first getInstance call; the static helpers and onViewTouched all go through
     * it, so every event lands in the same list.
     */
    private static UserActionRecorder instance;

    private ArrayList<UserEvent> events = new ArrayList<UserEvent>();

    /**
     * Set on each resume and not cleared on pause, so taps after a pause are still tagged with the
     * last resumed activity.
     */
    private Activity currentActivity;

    private UserActionRecorder() {
    }

    public synchronized static UserActionRecorder getInstance() {
        if (instance == null) {
            instance = new UserActionRecorder();
        }
        return instance;
    }

    private static void addEvent(UserEvent event) {
        getInstance().events.add(event);
    }

    public static void clearEvents() {
        getInstance().events.clear();
    }

    public synchronized static String toReport() {
        StringBuilder result = new StringBuilder();

        for (UserEvent event: getInstance().events) {
            event.appendTo(result);
            result.append("\n");
        }

        return result.toString();
    }

    private boolean isExcludedActivity(Activity activity) {
        return  activity instanceof BugtagsActivity;
    }

    @Override
    public void onViewTouched(View v) {
        if (!SdkConfig.isShakeEnabled())
            return;

        // No activity has resumed yet, so there is no page to attach the tap to.
        if (getInstance().currentActivity == null) {
            return;
        }

        if (isExcludedActivity(getInstance().currentActivity))
            return;

        UserEvent event = new UserEvent();
        event.setTimestamp(System.currentTimeMillis());
        event.setType("tap");
        event.setAction("click");
        event.setPage(getInstance().currentActivity.getClass().getName());

        if (v != null) {
            String name = "";
            try {
                // Views without an id return View.NO_ID (-1), and only positive ids are looked up;
                // if the lookup throws, for example for a missing resource, the name stays empty.
                if (v.getId() > 0) {
                    name = getInstance().currentActivity.getResources().getResourceEntryName(v.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            event.setViewId(name);
            event.setViewClass(v.getClass().getName());
        }

        addEvent(event);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity is stored before the exclusion check, so an excluded activity still becomes
        // current and blocks tap recording until another activity resumes.
        currentActivity = activity;
        if (isExcludedActivity(currentActivity))
            return;

        UserEvent event = new UserEvent();
        event.setType("resume").setPage(currentActivity.getClass().getName()).setTimestamp(System.currentTimeMillis());
        events.add(event);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isExcludedActivity(currentActivity))
            return;

        UserEvent event = new UserEvent();
        event.setType("pause").setPage(currentActivity.getClass().getName()).setTimestamp(System.currentTimeMillis());
        events.add(event);
    }
}
