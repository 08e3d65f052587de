/*
 * Writes an issue's type-specific parts as one JSON object with an optional "crash" key, so an
 * issue without a crash log writes {}.
 */
package com.bugtags.library.issue;

import android.util.JsonWriter;

import com.bugtags.library.issue.log.CrashLog;
import com.bugtags.library.utils.JsonObject;

import java.io.IOException;

/**
 * Type-specific parts of an issue: the crash log of a crash issue.
 */
public class IssueDetails implements IssueWritable {
    private CrashLog crashLog;

    public void setCrashLog(CrashLog crashLog) {
        this.crashLog = crashLog;
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        if (crashLog != null) {
            jsonWriter.name("crash");
            crashLog.writeJson(jsonWriter);
        }
        jsonWriter.endObject();
    }

    public void fromJson(JsonObject data) {
        // Without a "crash" key, any crash log already set is kept.
        if (data.has("crash")) {
            crashLog = new CrashLog();
            crashLog.fromJson(data.getObject("crash"));
        }
    }
}
