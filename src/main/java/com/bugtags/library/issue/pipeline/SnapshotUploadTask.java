/*
 * Uploads one issue's screenshot file as a multipart POST with a "type" part of "snapshot", and
 * keeps the key from the reply for getSnapshotKey. After a successful upload the queue asks the
 * same issue for its next task.
 */
package com.bugtags.library.issue.pipeline;

import com.bugtags.library.issue.Issue;
import com.bugtags.library.issue.Snapshot;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.CachedMultipartRequest;
import com.bugtags.library.network.RequestInfo;
import com.bugtags.library.network.RequestInfoBuilder;
import com.android.volley.Request;

import java.io.File;

/*
 * Snapshot上传
 */
public class SnapshotUploadTask extends PipelineTask {

    /**
     * Package-private so SnapshotUploadListener can set it; null until a reply with ret 0 carries
     * a key.
     */
    String snapshotKey;
    private Snapshot snapshot;

    /**
     * The issue is the task source, so the queue's success and failure handling reach it through
     * getSource.
     */
    public SnapshotUploadTask(Issue issue, Snapshot snapshot) {
        super(issue);
        this.snapshot = snapshot;
    }

    public String getSnapshotKey() {
        return snapshotKey;
    }

    @Override
    public void execute(TaskListener callback) {
        // A cancelled task sends nothing and fails, so the issue is kept and the queue moves on.
        if (isCancelled()) {
            callback.onFailure(this);
            return;
        }

        RequestInfo info = new RequestInfoBuilder()
            .setPath("/files/upload")
            .setMethod(Request.Method.POST)
            .build();

        CachedMultipartRequest request = new CachedMultipartRequest(info,
            new SnapshotUploadListener(this, callback),
            new SnapshotUploadErrorListener(this, callback));
        request.addTextPart("type", "snapshot");

        request.addFilePart("file", new File(snapshot.getFilePath()));
        CachedHttp.addRequest(request);
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }
}
