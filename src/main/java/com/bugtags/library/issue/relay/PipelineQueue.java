/*
 * Uploads issues one at a time: enqueue adds an issue to a blocking deque and starts it when idle.
 * Each task's callback then either pulls the next task from the same issue, after a snapshot
 * succeeds, or moves to the next issue, after the submit or any failure. busy stays true from
 * dispatch until dispatchNext finds the deque empty, so only one issue is in flight. The outside
 * listeners hear each start and outcome.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.issue.pipeline.IssueSubmitTask;
import com.bugtags.library.issue.pipeline.PipelineTask;
import com.bugtags.library.issue.pipeline.SnapshotUploadTask;
import com.bugtags.library.issue.pipeline.TaskListener;
import com.bugtags.library.issue.pipeline.TaskSource;
import com.bugtags.library.issue.pipeline.TaskStartListener;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/*
 * Issue发送队列，包含成员
 * SnapshotUploadTask - 上传截屏图片， 如果截屏成功，则上传截屏图片
 * IssueSubmitTask - 上传issue数据
 */
public class PipelineQueue implements TaskListener {
    private TaskListener listener;
    private TaskStartListener startListener;

    /**
     * Raw deque of TaskSource items; with no capacity given, putLast does not wait for space.
     */
    private BlockingDeque pending = new LinkedBlockingDeque();
    private boolean busy;

    public static PipelineQueue getInstance() {
        return PipelineQueueHolder.queue;
    }

    /**
     * Starts the next issue; the queue stays busy until that issue's last task calls back.
     */
    private synchronized void dispatchNext() {
        busy = pending.size() > 0;
        if (busy) {
            TaskSource source = (TaskSource) pending.removeFirst();
            execute(source);
        }
    }

    private void execute(TaskSource source) {
        PipelineTask task = source.nextTask();
        if (task != null) {
            // begin runs before the start listener and execute, so the source knows the task is
            // active before any callback for it.
            source.begin(task);
            if (startListener != null) {
                startListener.onStart(task);
            }
            task.execute(this);
        }
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setStartListener(TaskStartListener startListener) {
        this.startListener = startListener;
    }

    public void enqueue(TaskSource source) {
        try {
            this.pending.putLast(source);
            // The check and the dispatch hold the queue's lock, as dispatchNext does, so two
            // enqueues cannot both start an issue.
            synchronized (this) {
                if (!busy) {
                    dispatchNext();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(PipelineTask task) {

        if (task instanceof SnapshotUploadTask) {
            TaskSource source = task.getSource();
            source.succeed(task);
            if (listener != null) {
                listener.onSuccess(task);
            }
            // The same issue supplies its next task while busy stays true.
            execute(source);
        } else if (task instanceof IssueSubmitTask) {
            task.getSource().succeed(task);
            if (listener != null) {
                listener.onSuccess(task);
            }
            dispatchNext();
        }
    }

    @Override
    public void onFailure(PipelineTask task) {
        // The source hears of failure for both task types, and the listener and dispatch run for
        // any task, so a failed snapshot ends that issue's turn.
        if (task instanceof SnapshotUploadTask || task instanceof IssueSubmitTask) {
            task.getSource().fail(task);
        }
        if (listener != null) {
            listener.onFailure(task);
        }
        dispatchNext();
    }
}
