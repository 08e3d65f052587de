/*
 * One step of an issue's upload, tied to the TaskSource that made it; execute does the work and
 * reports the outcome to the given listener, which is what lets the queue advance.
 */
package com.bugtags.library.issue.pipeline;

public abstract class PipelineTask {
    private TaskSource source;
    private boolean cancelled;

    public PipelineTask(TaskSource source) {
        this.source = source;
    }

    public abstract void execute(TaskListener callback);
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public TaskSource getSource() {
        return source;
    }
}
