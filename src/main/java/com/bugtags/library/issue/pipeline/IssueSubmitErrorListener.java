/*
 * Turns any transport error from the issue POST into a failure on the callback, passing the submit
 * task so the receiver knows which step failed.
 */
package com.bugtags.library.issue.pipeline;

import com.bugtags.library.utils.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class IssueSubmitErrorListener implements Response.ErrorListener {

    final IssueSubmitTask uploadTask;
    final TaskListener callback;

    IssueSubmitErrorListener(IssueSubmitTask uploadTask, TaskListener callback) {
        this.uploadTask = uploadTask;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug(this, "In onErrorResponse: " + error);
        callback.onFailure(uploadTask);
    }
}
