/*
 * Builds a type 4 issue on a background thread, puts the feedback text in its content, then saves
 * and queues it through the reporter.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class FeedbackTask implements Runnable {
    final IssueReporter reporter;
    final String content;

    FeedbackTask(IssueReporter reporter, String content) {
        this.reporter = reporter;
        this.content = content;
    }

    @Override
    public void run() {
        Issue issue = reporter.buildIssue(4);
        issue.setContent(content);

        reporter.saveAndSend(issue);
    }
}
