/*
 * Pairs a snapshot file path with its upload key and stores both in a JSON object.
 */
package com.bugtags.library.issue;

import android.util.JsonWriter;

import com.bugtags.library.utils.JsonObject;

import java.io.IOException;

/**
 * A screenshot file of an issue, and the key its upload returned ("" until then).
 */
public class Snapshot implements IssueWritable {
    private String filePath;
    /**
     * An empty key means the file has not been uploaded yet; Issue.nextTask tests for length 0.
     */
    private String key = "";

    public Snapshot(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("path").value(filePath);
        jsonWriter.name("key").value(key);
        jsonWriter.endObject();
    }

    public static Snapshot fromJson(JsonObject data) {
        Snapshot snapshot = new Snapshot(data.getString("path"));
        // The key is read back as stored, so an uploaded snapshot keeps its key through a reload.
        snapshot.key = data.getString("key");
        return snapshot;
    }
}
