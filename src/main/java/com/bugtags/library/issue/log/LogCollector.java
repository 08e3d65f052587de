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

    /**
     * Private: collectors are made only through init.
     */
    private LogCollector(IssueReporter reporter, Thread.UncaughtExceptionHandler previous) {
        this.reporter = reporter;
        this.previous = previous;
    }

    /**
     * A second init replaces the first collector instead of wrapping it, so a crash is reported
     * once.
     */
    public static void init(IssueReporter reporter) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof LogCollector) {
            previous = ((LogCollector) previous).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new LogCollector(reporter, previous));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Checked at crash time, so turning reports off later still takes effect.
        if (SdkConfig.isReportEnabled()) {
            reporter.reportCrash(thread, throwable);
        }
        // The previous handler runs after the report, so the crash still reaches it; null when
        // none was set.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
