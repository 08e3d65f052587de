/*
 * Checks the upload queue against the local report server. Issues are written to app storage,
 * sent, and deleted once the server has them. A snapshot file is uploaded with the issue that
 * names its key, and the progress bar is shown and hidden around the work. An issue that fails
 * while the server is stopped stays stored with status 2 and is resent on demand or on the next
 * start. Member data from the server is applied and reused when the server is down. The server is
 * shared across the class, so issues are found by content rather than by count.
 */
package com.zenbefen.appemblpm0tys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.Snapshot;
import com.bugtags.library.issue.relay.IssueReporter;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.utils.AppStorage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        ReportServer.get();
    }

    /**
     * A missing directory makes listFiles return null, which is mapped to an empty array so length
     * checks work.
     */
    private File[] stored() {
        File[] files = new File(AppStorage.getStoragePath()).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Scans the server's issues for the first whose field equals value, or returns null. value is
     * the receiver of equals, so a missing field, where opt gives null, simply does not match.
     */
    private JSONObject issueWith(String field, Object value) throws Exception {
        for (JSONObject issue : ReportServer.get().issues.values()) {
            if (value.equals(issue.opt(field))) {
                return issue;
            }
        }
        return null;
    }

    @Test
    public void feedbackReachesServerAndLeavesNothingStored() throws Exception {
        int before = ReportServer.get().issues.size();
        // A null feedback is expected to send nothing; the count check below allows only the one
        // text feedback.
        IssueReporter.getInstance().submitFeedback(null);
        IssueReporter.getInstance().submitFeedback("the list does not scroll");
        host.await("feedback on the server", () -> issueWith("content", "the list does not scroll") != null);
        host.await("stored feedback removed", () -> stored().length == 0);

        assertEquals(before + 1, ReportServer.get().issues.size());
        JSONObject issue = issueWith("content", "the list does not scroll");
        assertEquals(4, issue.getInt("type"));
        assertFalse(issue.getJSONObject("device").getString("model").isEmpty());
        assertTrue(issue.getJSONObject("config").has("actions"));
        // The server records request headers per issue id, and the app-key header must equal the
        // configured key.
        assertEquals(SdkConfig.getAppKey(), ReportServer.get().issueHeaders.get(issue.getString("id")).get("app-key"));
    }

    @Test
    public void snapshotIsUploadedBeforeIssueIsSubmittedWithItsKey() throws Exception {
        host.launch(HomeActivity.class);
        File picture = new File(host.app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A short byte payload is enough, since only the uploaded bytes are compared.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        // Cleared so the list holds only the start types sent for this issue.
        host.startTypes.clear();
        IssueReporter.getInstance().createIssueAsync(1, (reporter, issue) -> {
            issue.setContent("with a picture");
            issue.addSnapshot(new Snapshot(picture.getPath()));
            reporter.saveAndSendAsync(issue);
        });
        host.await("issue with snapshot on the server", () -> issueWith("content", "with a picture") != null);

        String key = issueWith("content", "with a picture").getJSONArray("snapshots").getJSONObject(0).getString("key");
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), ReportServer.get().files.get(key)));
        host.await("progress hidden", () -> host.startTypes.size() >= 4);
        // Exactly two show and hide pairs, alternating, are expected for this one issue with its
        // snapshot.
        assertEquals(Arrays.asList(BugtagsService.START_TYPE_SHOW_PROGRESS, BugtagsService.START_TYPE_HIDE_PROGRESS,
                BugtagsService.START_TYPE_SHOW_PROGRESS, BugtagsService.START_TYPE_HIDE_PROGRESS), host.startTypes);
        assertEquals(View.GONE, host.fab().findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Reads the first stored file back into an Issue; callers make sure one exists.
     */
    private Issue storedIssue() throws Exception {
        Issue issue = new Issue();
        issue.loadFromFile(stored()[0]);
        return issue;
    }

    /**
     * Stopping the server makes the send fail. get() is called again in finally so later steps
     * find the server running even if the wait fails.
     */
    private void sendWhileServerIsDown(String feedback) throws Exception {
        ReportServer.get().stop();
        try {
            IssueReporter.getInstance().submitFeedback(feedback);
            host.await("failed issue stored", () -> stored().length == 1 && storedIssue().getStatus() == 2);
        } finally {
            ReportServer.get();
        }
    }

    @Test
    public void failedIssueIsKeptAndResentAndKnownIdIsDropped() throws Exception {
        sendWhileServerIsDown("sent while offline");
        // A byte copy of the failed issue is kept so it can be planted again below.
        byte[] copy = Files.readAllBytes(stored()[0].toPath());

        IssueStorage.resend();
        host.await("resent issue on the server", () -> issueWith("content", "sent while offline") != null);
        host.await("resent issue removed", () -> stored().length == 0);

        // The copy is written back under a new name; its id is already on the server, so resend is
        // expected to delete it rather than send a duplicate.
        File again = new File(AppStorage.getStoragePath(), "1");
        Files.write(again.toPath(), copy);
        IssueStorage.resend();
        host.await("issue the server holds removed", () -> !again.exists());

        // Refused with a code that is not one of the four: the issue fails and is kept.
        Files.write(new File(AppStorage.getStoragePath(), "3").toPath(), "{\"id\":\"\",\"type\":4,\"status\":0}".getBytes());
        IssueStorage.resendAll();
        // The refused issue is expected to stay stored with status 2.
        host.await("refused issue kept as failed", () -> storedIssue().getStatus() == 2);
    }

    @Test
    public void fileThatIsNotAnIssueIsDeletedByResend() throws Exception {
        // A file that cannot be parsed as an issue is removed rather than retried.
        File junk = new File(AppStorage.getStoragePath(), "2");
        Files.write(junk.toPath(), "not an issue".getBytes());
        IssueStorage.resendAll();
        host.await("junk removed", () -> !junk.exists());
    }

    @Test
    public void issuesStoredBeforeStartAreSentByThatStart() throws Exception {
        sendWhileServerIsDown("left from the last run");
        // Restarting the host runs start-up again, which is expected to send what is already
        // stored.
        host.restart();
        host.await("stored issue sent", () -> issueWith("content", "left from the last run") != null);
        host.await("sent issue removed", () -> stored().length == 0);
    }

    @Test
    public void initDataMembersAreAppliedAndCachedForNextStart() throws Exception {
        // Adds a member under key 7 on the server; the finally block removes it so other tests see
        // the usual data.
        ReportServer.get().members.put("7", new JSONObject().put("name", "New Member"));
        try {
            host.restart();
            host.await("new member applied", () -> LocationTracker.getInstance().getSessionData()
                    .getObject("7").getString("name").equals("New Member"));

            // With the server stopped, the restart must find the member in the cached copy of the
            // last init data, read without waiting.
            ReportServer.get().stop();
            host.restart();
            assertEquals("New Member", LocationTracker.getInstance().getSessionData().getObject("7").getString("name"));
        } finally {
            ReportServer.get().members.remove("7");
        }
    }
}
