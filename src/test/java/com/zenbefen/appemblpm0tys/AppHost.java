package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.fab.FabMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the system's part for the started app: the services and activities it starts, and the
 * main looper. Used by the tests and by RunApp alike.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<BugtagsService> service;
    /** The start_type of each intent handed to the service, in order. */
    public final List<Integer> startTypes = new ArrayList<Integer>();
    private int startId;

    /** Hands each intent the app sent to BugtagsService to the one running service. */
    public void deliverServiceIntents() {
        Intent intent;
        // Drains every pending service start; the first builds the service and later ones reach
        // that same instance.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(BugtagsService.class, intent).create();
            } else {
                service.withIntent(intent);
            }
            // 0 when the intent carries no start type.
            startTypes.add(intent.getIntExtra(BugtagsService.START_TYPE_KEY, 0));
            // Start ids rise by one with each intent handed over.
            service.startCommand(0, ++startId);
        }
    }

    /**
     * A new start of the app's process: what it held in memory is gone, its files stay, and the
     * Application and the service start again.
     */
    public void restart() {
        // Destroyed so the next intent builds a fresh service, as in a new process.
        if (service != null) {
            service.destroy();
            service = null;
        }
        // Clears what the tracker held in memory; anything restored after this must come from
        // stored data.
        LocationTracker.getInstance().setSessionData(null);
        LocationTracker.getInstance().setUserData(null);
        // Runs the Application start again as a new process would; the service intents it sends
        // are delivered next.
        app.onCreate();
        deliverServiceIntents();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Service starts posted while idling are handed over right after.
        deliverServiceIntents();
    }

    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        deliverServiceIntents();
    }

    public <T extends Activity> ActivityController<T> launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(app, activityClass));
    }

    public <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        // setup takes the activity through creation up to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    /** Starts the activity the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public ActivityController<Activity> launchStartedActivity() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<Activity> activityClass = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(activityClass, intent);
    }

    /**
     * Lets time pass on the main looper, as on a device, until the condition holds; ten seconds at
     * most.
     */
    public void await(String what, Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms looper time, about ten seconds; the real sleep gives background
        // threads time to finish.
        for (int i = 0; i < 500; i++) {
            idleFor(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A tap on the floating button. */
    public void tapButton() {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and instant with no move between; the point lies inside
        // the button.
        fab().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        fab().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 20, 0));
    }

    public List<View> windows() {
        // Needs the running service; the windows are the views added through its window manager.
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private View lastWindow(int childId, Class<?> type) {
        View found = null;
        for (View view : windows()) {
            // A non-zero childId matches by contained view, otherwise by type; the last match
            // wins, so the newest window is found.
            if (childId != 0 ? view.findViewById(childId) != null : type.isInstance(view)) {
                found = view;
            }
        }
        // null when no window matches.
        return found;
    }

    /** The floating button's window. */
    public View fab() {
        return lastWindow(R.id.fabButton, null);
    }

    public FabMenu menu() {
        return (FabMenu) lastWindow(0, FabMenu.class);
    }

    /** The full-screen catcher behind the open menu. */
    public View background() {
        return lastWindow(R.id.closeTrigger, null);
    }
}
