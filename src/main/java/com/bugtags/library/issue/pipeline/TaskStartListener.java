/*
 * Told by the queue just before each task executes.
 */
package com.bugtags.library.issue.pipeline;

public interface TaskStartListener {
    void onStart(PipelineTask task);
}
