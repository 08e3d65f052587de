/*
 * Captures a Throwable as three strings (class name, message and printed stack trace) and moves
 * them to and from JSON under the keys "name", "reason" and "stack". A log made with the
 * no-argument constructor holds empty strings until fromJson fills it.
 */
package com.bugtags.library.issue.log;

import android.util.JsonWriter;

import com.bugtags.library.issue.IssueWritable;
import com.bugtags.library.utils.JsonObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLog implements IssueWritable {
    private String exceptionName = "";

    private String reason = "";

    private String stackTrace = "";

    public CrashLog() {
    }

    public CrashLog(Throwable e) {
        String message = e.getMessage();
        String name = e.getClass().getName();
        exceptionName = name;
        // With no message the class name is reused, so a log built from a throwable has a non-null
        // reason; e.g. new IllegalStateException() gets reason "java.lang.IllegalStateException".
        if (message == null) {
            message = name;
        }
        reason = message;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        stackTrace = sw.toString();
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("name").value(exceptionName);
        jsonWriter.name("reason").value(reason);
        jsonWriter.name("stack").value(stackTrace);
        jsonWriter.endObject();
    }

    public void fromJson(JsonObject data) {
        this.exceptionName = data.getString("name");
        this.reason = data.getString("reason");
        this.stackTrace = data.getString("stack");
    }
}
