package com.bugtags.library.issue.log;

import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.issue.relay.IssueReporter;

/**
 * Reports uncaught exceptions as crash issues, then hands them on to the handler that was there
 * before.
 */
public class LogCollector implements Thread.UncaughtExceptionHandler {
    private final IssueReporter reporter;
    private final Thread.UncaughtExceptionHandler previous;

    private LogCollector(IssueReporter reporter, Thread.UncaughtExceptionHandler previous) {
        this.reporter = reporter;
        this.previous = previous;
    }

    public static void init(IssueReporter reporter) {
        Thread.setDefaultUncaughtExceptionHandler(
                new LogCollector(reporter, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (SdkConfig.isReportEnabled()) {
            reporter.reportCrash(thread, throwable);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
