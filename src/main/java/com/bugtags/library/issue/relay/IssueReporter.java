/*
 * Creates and sends issues: buildIssue gives an issue a fresh id, a storage path, the refreshed
 * config and collected device info, and saveAndSend writes it and hands it to the upload queue.
 * The async methods run these steps as Runnables on AsyncExecutor, while reportCrash runs them on
 * the calling thread.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.issue.DeviceInfo;
import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.IssueConfig;
import com.bugtags.library.issue.log.CrashLog;
import com.bugtags.library.utils.AsyncExecutor;
import com.bugtags.library.utils.Callback;
import com.bugtags.library.utils.Logger;

public class IssueReporter {

    Issue buildIssue(int type) {
        Issue issue = new Issue();
        issue.setId(IssueStorage.generateId());
        issue.setType(type);

        IssueConfig config = LocationTracker.getInstance().getIssueConfig();
        config.refresh();
        issue.setConfig(config);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.collect();
        issue.setDeviceInfo(deviceInfo);
        // The path is made from IssueStorage.dir, so if initDir failed, the path begins with
        // "null".
        issue.setPath(IssueStorage.generatePath());
        return issue;
    }

    public static IssueReporter getInstance() {
        return ReporterHolder.reporter;
    }


    final void saveAndSend(Issue issue) {
        try {
            // persist the issue before it is queued
            issue.save();

            PipelineQueue.getInstance().enqueue(issue);

        } catch (Exception e) {
            // A failed save or enqueue deletes the issue, and the exception is only printed, so
            // nothing is retried.
            issue.delete();
            e.printStackTrace();
        }
    }

    public void createIssueAsync(int type, Callback callback) {
        AsyncExecutor.execute(new IssueBuildTask(this, type, callback));
    }

    public void saveAndSendAsync(Issue issue) {
        AsyncExecutor.execute(new IssueSaveTask(this, issue));
    }


    public void submitFeedback(String content) {
        if (content == null) {
            Logger.debug(this, "Feedback content should not be null!");
            return;
        }

        AsyncExecutor.execute(new FeedbackTask(this, content));
    }

    public void reportCrash(Thread thread, Throwable th) {
        // Every exception is caught, so reporting a crash never throws back to its caller.
        try {
            Issue issue = buildIssue(3);
            CrashLog crashLog = new CrashLog(th);
            issue.getDetails().setCrashLog(crashLog);

            saveAndSend(issue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enqueueAsync(Issue issue) {
        AsyncExecutor.execute(new IssueEnqueueTask(this, issue));
    }
}
