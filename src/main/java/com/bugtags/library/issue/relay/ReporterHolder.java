/*
 * Holds the single IssueReporter, created when this class is first loaded.
 */
package com.bugtags.library.issue.relay;

class ReporterHolder {
    final static IssueReporter reporter = new IssueReporter();
}
