package com.bugtags.library.issue.pipeline;

import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.VolleyError;
import com.bugtags.library.vender.volley.w;

/**
 * Transport errors always count as failure; the stored issue is kept for a later resend.
 */
class IssueSubmitErrorListener implements w {

    final IssueSubmitTask uploadTask;
    final TaskListener callback;

    IssueSubmitErrorListener(IssueSubmitTask uploadTask, TaskListener callback) {
        this.uploadTask = uploadTask;
        this.callback = callback;
    }

    @Override
    public void a(VolleyError error) {
        Logger.debug(this, "In onErrorResponse: " + error);
        callback.onFailure(uploadTask);
    }
}
