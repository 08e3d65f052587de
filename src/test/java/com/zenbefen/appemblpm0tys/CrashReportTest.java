package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.AppStorage;
import com.bugtags.library.utils.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionIsStoredAsCrashIssue() throws Exception {
        Throwable crash = new IllegalStateException("boom");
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
        assertTrue(log.getString("stack").contains("uncaughtExceptionIsStoredAsCrashIssue"));
    }
}
