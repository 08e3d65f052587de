package com.bugtags.library.utils;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.relay.IssueReporter;

/**
 * Receives an issue built off the calling thread.
 */
public interface Callback {
    /**
     * The reporter is passed along so the issue can be saved and sent through it.
     */
    void onComplete(IssueReporter reporter, Issue issue);
}
