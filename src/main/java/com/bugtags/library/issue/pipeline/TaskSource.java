/*
 * Supplies tasks one at a time via nextTask and hears as each begins, succeeds or fails.
 */
package com.bugtags.library.issue.pipeline;

public interface TaskSource {

    PipelineTask nextTask();
    void begin(PipelineTask task);
    void succeed(PipelineTask task);
    void fail(PipelineTask task);

}
