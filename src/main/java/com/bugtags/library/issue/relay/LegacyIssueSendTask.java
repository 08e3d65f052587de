/*
 * Requeues every file in the issue directory whatever its status, setting each to status 0 before
 * handing it to enqueueAsync. A file that throws while loading or queueing is deleted through its
 * Issue.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.Logger;

import java.io.File;

final class LegacyIssueSendTask implements Runnable {
    @Override
    public void run() {
        File dirFile = new File(IssueStorage.dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Logger.warn(IssueStorage.TAG, "issue dir not exist!");
        } else {
            File []files = dirFile.listFiles();
            // listFiles returns null on an I/O error, and an empty directory gives no work.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    Issue issue = new Issue();
                    try {
                        issue.loadFromFile(file);
                        issue.setStatus(0);

                        Logger.debug(this, "send legacy:" + issue);
                        IssueReporter.getInstance().enqueueAsync(issue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug(this, "error detected, delete issue in file:" + file);

                        issue.delete();
                    }
                }
            }
        }
    }
}
