/*
 * Builds an issue of the given type away from the caller and, if a callback was given, hands it
 * the issue on the thread that runs this task; the issue is neither saved nor queued here.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.Callback;
import com.bugtags.library.utils.Logger;

class IssueBuildTask implements Runnable {
    final IssueReporter reporter;
    final int type;
    final Callback callback;

    IssueBuildTask(IssueReporter reporter,int type, Callback callback) {
        this.reporter = reporter;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        Issue issue = reporter.buildIssue(type);
        Logger.debug(this, "build issue async succeed:" + issue);
        if (callback != null) {
            callback.onComplete(reporter, issue);
        }
    }
}
