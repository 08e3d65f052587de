/*
 * Checks the crash path end to end. An exception handed to the default uncaught-exception handler
 * is expected to be written as one issue file in app storage. That issue has type 3 and a crash
 * block holding the class name, the message and a stack that mentions this test method. It is then
 * uploaded under the same id to the local report server, after which the stored file disappears.
 * The server is started once per class, before any test runs, so uploads have somewhere to go.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.AppStorage;
import com.bugtags.library.utils.JsonObject;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ReportServer.get();
    }

    @Test
    public void uncaughtExceptionIsStoredThenSentAsCrashIssue() throws Exception {
        AppHost host = new AppHost();
        Throwable crash = new IllegalStateException("boom");
        // Calling the installed handler directly, instead of throwing, keeps the test thread alive
        // while the crash is still recorded.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        File[] stored = new File(AppStorage.getStoragePath()).listFiles();
        assertEquals(1, stored.length);
        Issue issue = new Issue();
        issue.loadFromFile(stored[0]);
        JsonObject json = JsonObject.parse(issue.toJson());
        assertEquals(3, json.getInt("type"));
        JsonObject log = json.getObject("details").getObject("crash");
        assertEquals("java.lang.IllegalStateException", log.getString("name"));
        assertEquals("boom", log.getString("reason"));
        assertTrue(log.getString("stack").contains("uncaughtExceptionIsStoredThenSentAsCrashIssue"));

        String id = json.getString("id");
        // The upload runs asynchronously, so the test polls until the server holds the id read
        // back from the stored file.
        host.await("crash on the server", () -> ReportServer.get().issues.containsKey(id));
        JSONObject sent = ReportServer.get().issues.get(id);
        assertEquals(3, sent.getInt("type"));
        assertEquals("boom", sent.getJSONObject("details").getJSONObject("crash").getString("reason"));
        host.await("stored crash removed", () -> !stored[0].exists());
    }
}
