package com.bugtags.library.issue;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * A part of an issue that writes itself as one JSON value.
 */
public interface IssueWritable {
    /**
     * Writes exactly one value, so a caller may name a key just before the call.
     */
    void writeJson(JsonWriter jsonWriter) throws IOException;
}
