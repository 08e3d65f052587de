/*
 * Takes the upload reply and, when "ret" is 0, stores data.key on the task. Success is judged by
 * whether a key is present, not by "ret" alone.
 */
package com.bugtags.library.issue.pipeline;

import android.text.TextUtils;

import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.utils.Logger;
import com.android.volley.Response;

class SnapshotUploadListener implements Response.Listener<JsonObject> {
    final SnapshotUploadTask task;
    final TaskListener callback;

    SnapshotUploadListener(SnapshotUploadTask task, TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(JsonObject response) {
        Logger.debug(this, "MultipartRequest Succeed: " + response);
        if (response.has("ret")) {
            int ret = response.getInt("ret");
            if (ret == 0) {
                JsonObject data = response.getJsonObject("data");
                task.snapshotKey = data.getString("key");
            }
        }

        // Any other reply, or a ret of 0 with an empty key, leaves no key and reports failure.
        if (!TextUtils.isEmpty(task.snapshotKey)) {
            callback.onSuccess(task);
        } else {
            callback.onFailure(task);
        }
    }
}
