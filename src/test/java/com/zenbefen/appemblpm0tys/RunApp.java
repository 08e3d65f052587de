/*
 * Plays through one session and prints each step. The session shows the home screen with the
 * floating button, then opens and closes the menu and reads data from the report server. It then
 * sends a feedback and a full report with a typed description to the local server. It ends by
 * printing the server's contents and the user trail.
 */
package com.zenbefen.appemblpm0tys;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bugtags.library.R;
import com.bugtags.library.issue.log.UserActionRecorder;

import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.relay.IssueReporter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reportserver.ReportServer;

/**
 * Starts the app as a device would and prints what a person would see; not part of the test
 * suite (README: run the app).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        ReportServer.get();
    }

    /**
     * A screen with a snapshot view is treated as the report screen and reports whether its
     * screenshot is set; any other screen reports whether its window background is drawn. Of the
     * host's windows, only the button, menu and background are printed, with their layout x and y.
     */
    private void show(String step, Activity screen) {
        System.out.println("== " + step);
        View snapshot = screen.findViewById(R.id.btg_snapshot);
        System.out.println("screen: " + screen.getClass().getSimpleName() + (snapshot != null
                ? " (screenshot " + (((ImageView) snapshot).getDrawable() != null ? "shown)" : "missing)")
                : " (background " + (screen.getWindow().getDecorView().getBackground() != null ? "drawn)" : "missing)")));
        for (View window : host.windows()) {
            if (window == host.fab() || window == host.menu() || window == host.background()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                String name = window == host.fab() ? "floating button" : window == host.menu() ? "menu" : "menu background";
                System.out.println("  " + name + ": " + (window.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                        + " at " + params.x + "," + params.y
                        + (window == host.menu() ? ", items: " + host.menu().getChildCount() : ""));
            }
        }
    }

    @Test
    public void run() throws Exception {
        HomeActivity home = host.launch(HomeActivity.class).get();
        show("app started, home screen up", home);
        host.tapButton();
        show("tapped the floating button", home);
        // The close trigger hides the menu, and 300 ms of idling lets it finish before the state
        // is printed.
        host.background().findViewById(R.id.closeTrigger).performClick();
        host.idleFor(300);
        show("tapped outside the menu", home);
        // Session data comes back from the report server after start-up, so the run waits until it
        // is set.
        host.await("init data", () -> LocationTracker.getInstance().getSessionData() != null);
        System.out.println("members from the report server: " + LocationTracker.getInstance().getSessionData());
        IssueReporter.getInstance().submitFeedback("feedback sent from RunApp");
        host.await("feedback on the server", () -> !ReportServer.get().issues.isEmpty());
        System.out.println("the report server holds: " + ReportServer.get().issues.keySet());
        host.tapButton();
        // First the report item; after the screen opens, the same slot holds the tick.
        host.menu().getItem(0).performClick();
        host.idleFor(350);
        Activity report = host.launchStartedActivity().get();
        show("tapped the report item: the screenshot and a description field", report);
        ((EditText) report.findViewById(R.id.btg_description)).setText("report typed in RunApp");
        host.tapButton();
        host.menu().getItem(0).performClick();
        // Waits for a second issue, the report, after the feedback.
        host.await("report on the server", () -> ReportServer.get().issues.size() == 2);
        host.idleFor(350);
        // The home activity is passed because the finished report screen is no longer the one to
        // describe.
        show("typed a description and tapped the tick: report sent, default menu back", home);
        System.out.println("the report server holds: " + ReportServer.get().issues.keySet()
                + ", snapshots: " + ReportServer.get().files.keySet());
        System.out.println("user trail:\n" + UserActionRecorder.toReport());
    }
}
