/*
 * Walks the report flow through the floating menu. The report item takes a screenshot and opens
 * the library's report screen, while the menu's first item turns into a tick. Picking the tick
 * sends the description, screenshot, user trail and device data to the local report server and
 * deletes the stored copy. Picking the second item drops the screenshot and sends nothing. Both
 * paths finish the report screen and expect the default two-item menu back.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.R;
import com.bugtags.library.utils.AppStorage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        ReportServer.get();
    }

    /** Home screen, button, report item: the report screen comes up with the publish menu. */
    private Activity openReportScreen() throws Exception {
        host.launch(HomeActivity.class);
        host.tapButton();
        host.menu().getItem(0).performClick();
        // The 350 ms idle lets the menu act; Robolectric only records the started activity, so it
        // is launched by hand.
        host.idleFor(350);
        Activity screen = host.launchStartedActivity().get();
        assertTrue(screen instanceof BugtagsActivity);
        assertEquals(R.drawable.btg_btn_tick,
                shadowOf(((ImageView) host.menu().getItem(0)).getDrawable()).getCreatedFromResId());
        return screen;
    }

    private void assertDefaultMenuBack() {
        // Waits out the menu's switch back, then expects the report icon first and two items in
        // all.
        host.idleFor(350);
        assertEquals(R.drawable.btg_btn_report,
                shadowOf(((ImageView) host.menu().getItem(0)).getDrawable()).getCreatedFromResId());
        assertEquals(2, host.menu().getChildCount());
    }

    @Test
    public void tickSendsScreenshotDescriptionTrailAndDevice() throws Exception {
        Activity screen = openReportScreen();
        // The screenshot path arrives as the file_path extra on the report screen's intent.
        String path = screen.getIntent().getStringExtra("file_path");
        ImageView snapshot = screen.findViewById(R.id.btg_snapshot);
        assertNotNull(((BitmapDrawable) snapshot.getDrawable()).getBitmap());
        ((EditText) screen.findViewById(R.id.btg_description)).setText("the total is wrong");

        host.tapButton();
        host.menu().getItem(0).performClick();
        host.idle();
        // The screen finishes at once, but the upload completes later, so the server and the
        // storage directory are polled.
        assertTrue(screen.isFinishing());
        host.await("report on the server", () -> ReportServer.get().issues.values().stream()
                .anyMatch(issue -> issue.optString("content").equals("the total is wrong")));
        host.await("sent report removed", () -> new File(AppStorage.getStoragePath()).list().length == 0);

        JSONObject issue = ReportServer.get().issues.values().stream()
                .filter(sent -> sent.optString("content").equals("the total is wrong")).findFirst().get();
        assertEquals(1, issue.getInt("type"));
        String key = issue.getJSONArray("snapshots").getJSONObject(0).getString("key");
        // The server keeps uploaded files by key; the issue's first snapshot key must map to the
        // exact bytes of the screenshot file.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), ReportServer.get().files.get(key));
        // The trail sent in the config's actions still holds the home screen's resume from before
        // the report.
        assertTrue(issue.getJSONObject("config").getString("actions").contains("resume " + HomeActivity.class.getName()));
        assertFalse(issue.getJSONObject("device").getString("os_version").isEmpty());
        assertDefaultMenuBack();
    }

    @Test
    public void crossDropsScreenshotAndSendsNothing() throws Exception {
        // The server's issue map is shared with earlier tests, so the final check compares against
        // this count rather than zero.
        int sent = ReportServer.get().issues.size();
        Activity screen = openReportScreen();
        File shot = new File(screen.getIntent().getStringExtra("file_path"));
        assertTrue(shot.exists());

        host.tapButton();
        host.menu().getItem(1).performClick();
        host.idle();
        assertTrue(screen.isFinishing());
        // Cancelling deletes the screenshot file from disk.
        assertFalse(shot.exists());
        assertDefaultMenuBack();
        assertEquals(sent, ReportServer.get().issues.size());
    }
}
