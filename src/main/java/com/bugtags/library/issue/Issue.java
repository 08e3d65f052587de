/*
 * Holds one report with its parts, saves it to its path as JSON, and rebuilds it with
 * loadFromFile. As a TaskSource for the pipeline, it hands out one upload per snapshot that has no
 * key yet, in list order, and the submit only after all of those. succeed stores each returned key
 * and saves the issue, so work resumes at the next snapshot after a restart. A successful submit
 * deletes the file, and a failed task sets status 2 and saves.
 */
package com.bugtags.library.issue;

import android.util.JsonWriter;

import com.bugtags.library.issue.pipeline.IssueSubmitTask;
import com.bugtags.library.issue.pipeline.PipelineTask;
import com.bugtags.library.issue.pipeline.SnapshotUploadTask;
import com.bugtags.library.issue.pipeline.TaskSource;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.utils.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * One report, stored as a JSON file at its path until the server has it. Its tasks: an upload for
 * each snapshot without a key, then the submit.
 */
public class Issue implements TaskSource {
    private String id = "";
    private int type;
    private int status; // 0 waiting, 2 failed
    private String content = "";
    private String path;
    private IssueConfig config;
    private DeviceInfo deviceInfo;
    private IssueDetails details = new IssueDetails();
    private List<Snapshot> snapshots = new ArrayList<Snapshot>();

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setConfig(IssueConfig config) {
        this.config = config;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public IssueDetails getDetails() {
        return details;
    }

    public void addSnapshot(Snapshot snapshot) {
        snapshots.add(snapshot);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void save() {
        // The path has to be set first, through setPath or loadFromFile.
        IssueStorage.writeFile(toJson(), path);
    }

    public void delete() {
        // An issue that was never given a path has no file, so there is nothing to remove.
        if (path != null) {
            new File(path).delete();
        }
    }

    public String toJson() {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        try {
            writer.beginObject();
            writer.name("id").value(id);
            writer.name("type").value(type);
            writer.name("status").value(status);
            writer.name("content").value(content);
            // The config and device keys are written only when those parts are set.
            if (config != null) {
                writer.name("config");
                config.writeJson(writer);
            }
            if (deviceInfo != null) {
                writer.name("device");
                deviceInfo.writeJson(writer);
            }
            writer.name("details");
            details.writeJson(writer);
            // Snapshots are written in list order, the same order nextTask walks.
            writer.name("snapshots").beginArray();
            for (Snapshot snapshot : snapshots) {
                snapshot.writeJson(writer);
            }
            writer.endArray();
            writer.endObject();
            writer.close();
        } catch (IOException e) {
            // A StringWriter does no real I/O, so an IOException here is unexpected and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /**
     * Reads back all that toJson wrote; the file becomes the issue's path. A file that is not an
     * issue throws.
     */
    public void loadFromFile(File file) throws Exception {
        // The path is set before parsing, so even a file that fails to parse becomes this issue's
        // path.
        path = file.getAbsolutePath();
        Scanner scanner = new Scanner(file, "UTF-8");
        String text;
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file, and an empty file gives "".
            text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } finally {
            scanner.close();
        }
        JsonObject data = JsonObject.parse(text);
        if (!data.has("id") || !data.has("type")) {
            throw new IOException("not an issue: " + file);
        }
        id = data.getString("id");
        type = data.getInt("type");
        status = data.getInt("status");
        content = data.getString("content");
        config = IssueConfig.fromJson(data.getObject("config"));
        deviceInfo = DeviceInfo.fromJson(data.getObject("device"));
        details.fromJson(data.getObject("details"));
        // The list is cleared first, so loading into an issue that already has snapshots does not
        // duplicate them.
        snapshots.clear();
        for (JsonObject snapshot : data.getList("snapshots")) {
            snapshots.add(Snapshot.fromJson(snapshot));
        }
    }

    @Override
    public PipelineTask nextTask() {
        // Example: with snapshot keys "k1", "" and "", the second snapshot is uploaded first, then
        // the third once the second has its key, and only after that the submit.
        for (Snapshot snapshot : snapshots) {
            if (snapshot.getKey().length() == 0) {
                return new SnapshotUploadTask(this, snapshot);
            }
        }
        return new IssueSubmitTask(this);
    }

    @Override
    public void begin(PipelineTask task) {
    }

    @Override
    public void succeed(PipelineTask task) {
        if (task instanceof SnapshotUploadTask) {
            ((SnapshotUploadTask) task).getSnapshot().setKey(((SnapshotUploadTask) task).getSnapshotKey());
            save();
        } else {
            // The only other task nextTask hands out is the submit, so once it succeeds the stored
            // file is removed.
            delete();
        }
    }

    @Override
    public void fail(PipelineTask task) {
        // The issue stays on disk, now marked failed.
        status = 2;
        save();
    }

    @Override
    public String toString() {
        return "Issue{id=" + id + ", type=" + type + ", status=" + status + ", path=" + path + "}";
    }
}
