/*
 * Queues an issue for upload without saving it first; if enqueue throws, the issue is deleted. The
 * legacy resend tasks use it for issues loaded from disk.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;

class IssueEnqueueTask implements Runnable {
    final IssueReporter reporter;
    final Issue issue;

    IssueEnqueueTask(IssueReporter reporter, Issue issue) {
        this.reporter = reporter;
        this.issue = issue;
    }

    @Override
    public void run() {
        try {
            PipelineQueue.getInstance().enqueue(issue);
        } catch (Exception e) {
            issue.delete();
            e.printStackTrace();
        }
    }
}
