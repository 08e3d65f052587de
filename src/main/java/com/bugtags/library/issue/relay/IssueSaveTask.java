/*
 * Runs the reporter's saveAndSend for one issue away from the caller, as scheduled by
 * saveAndSendAsync.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class IssueSaveTask implements Runnable {
    final IssueReporter reporter;
    final Issue issue;

    IssueSaveTask(IssueReporter reporter, Issue issue) {
        this.reporter = reporter;
        this.issue = issue;
    }

    @Override
    public void run() {
        reporter.saveAndSend(issue);
    }
}
