/*
 * Reports any transport error from the snapshot upload as a failure of that task, which lets the
 * queue move on to the next issue.
 */
package com.bugtags.library.issue.pipeline;

import com.bugtags.library.utils.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class SnapshotUploadErrorListener implements Response.ErrorListener {

    final SnapshotUploadTask task;
    final TaskListener callback;

    SnapshotUploadErrorListener(SnapshotUploadTask task, TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug(this, "MultipartRequest Error: " + error);
        callback.onFailure(task);
    }
}
