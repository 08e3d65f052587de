package com.bugtags.library.issue.pipeline;

import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.VolleyError;
import com.bugtags.library.vender.volley.w;

/**
 * Any transport error fails the snapshot task.
 */
class SnapshotUploadErrorListener implements w {

    final SnapshotUploadTask task;
    final TaskListener callback;

    SnapshotUploadErrorListener(SnapshotUploadTask task, TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void a(VolleyError error) {
        Logger.debug(this, "MultipartRequest Error: " + error);
        callback.onFailure(task);
    }
}
