/*
 * Outcome callback for a pipeline task; the queue implements it to advance.
 */
package com.bugtags.library.issue.pipeline;

public interface TaskListener {
    void onSuccess(PipelineTask task);
    void onFailure(PipelineTask task);
}
