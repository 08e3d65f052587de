package com.bugtags.library.ui;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.Snapshot;
import com.bugtags.library.issue.relay.IssueReporter;
import com.bugtags.library.utils.Callback;

/**
 * Fills a built report issue with its screenshot and description, then stores and sends it.
 */
class ReportIssueCallback implements Callback {
    private final String filePath;
    private final String content;

    ReportIssueCallback(String filePath, String content) {
        this.filePath = filePath;
        this.content = content;
    }

    @Override
    public void onComplete(IssueReporter reporter, Issue issue) {
        // The snapshot refers to the file by path, so the file must still exist when the issue is
        // saved and sent.
        issue.addSnapshot(new Snapshot(filePath));
        issue.setContent(content);
        // Runs in whatever thread the reporter calls back on.
        reporter.saveAndSendAsync(issue);
    }
}
