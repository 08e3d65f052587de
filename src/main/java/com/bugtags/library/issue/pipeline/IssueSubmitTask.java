/*
 * Sends one issue to the server as a pipeline step: the issue is the task's source, and the reply
 * goes to IssueSubmitListener or IssueSubmitErrorListener, which both call back with this task.
 */
package com.bugtags.library.issue.pipeline;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.CachedStringRequest;
import com.bugtags.library.network.RequestInfo;
import com.bugtags.library.network.RequestInfoBuilder;
import com.android.volley.Request;

/*
 * Issue上传
 */
public class IssueSubmitTask extends PipelineTask {

    public IssueSubmitTask(TaskSource source) {
        super(source);
    }

    /**
     * Posts the serialized issue to the issues endpoint; the issue JSON travels in the body, as
     * the form field "issue".
     */
    @Override
    public void execute(TaskListener callback) {
        // The source must be an Issue; any other TaskSource makes this cast throw
        // ClassCastException.
        Issue issue = (Issue) getSource();

        RequestInfo info = new RequestInfoBuilder()
            .setPath("/issues/")
            .setMethod(Request.Method.POST)
            .build();

        CachedStringRequest request = new CachedStringRequest(info,
                new IssueSubmitListener(this, callback, issue),
                new IssueSubmitErrorListener(this, callback));
        request.addFormField("issue", issue.toJson());
        // The request is only handed over here; the outcome reaches the callback through the two
        // listeners.
        CachedHttp.addRequest(request);
    }
}
