/*
 * Reads the server's JSON reply to an issue POST: a "ret" of 0 reports success, and any other
 * value, or a reply with no "ret", reports failure. For the four listed non-zero codes the issue
 * is also deleted.
 */
package com.bugtags.library.issue.pipeline;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.utils.JsonObject;
import com.bugtags.library.utils.Logger;
import com.android.volley.Response;

class IssueSubmitListener implements Response.Listener<JsonObject> {
    final IssueSubmitTask uploadTask;
    final TaskListener callback;
    final Issue issue;

    IssueSubmitListener(IssueSubmitTask uploadTask, TaskListener callback, Issue issue) {
        this.uploadTask = uploadTask;
        this.callback = callback;
        this.issue = issue;
    }

    @Override
    public void onResponse(JsonObject response) {
        Logger.debug(this, "In onResponse: " + response);
        if (response.has("ret")) {
            int ret = response.getInt("ret");
            if (ret == 0) {
                callback.onSuccess(uploadTask);
            } else {
                // Failure is reported before the delete, so the queue's fail handling for this
                // issue runs first.
                callback.onFailure(uploadTask);
                // For these codes the stored issue is removed
                if (ret == 100401 ||
                    ret == 100505 ||
                    ret == 100301 ||
                    ret == 100303) {
                    Logger.debug(this, "ERROR_CREATE_REPEAT Remove: ");
                    issue.delete();
                }
            }
        } else {
            callback.onFailure(uploadTask);
        }
    }
}
