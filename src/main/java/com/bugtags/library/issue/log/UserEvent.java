/*
 * Holds one trail entry, built with chained setters for type, page and time and plain setters for
 * the optional action and view. appendTo writes it as a single line of text.
 */
package com.bugtags.library.issue.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of the user action trail: a tap, or an activity's resume or pause.
 */
public class UserEvent {
    private String type = "";
    private String page = "";
    private long timestamp;
    private String action;
    private String viewId;
    private String viewClass;

    public UserEvent setType(String type) {
        this.type = type;
        return this;
    }

    public UserEvent setPage(String page) {
        this.page = page;
        return this;
    }

    public UserEvent setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    /**
     * Example: "12:01:02.345 tap click com.example.Home view=login (android.widget.Button)".
     */
    public void appendTo(StringBuilder builder) {
        // Each call makes a new SimpleDateFormat and formats the time in the default time zone.
        builder.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(timestamp)))
                .append(' ').append(type);
        // action and the view part are left out while they are null. The view part depends on
        // viewClass, so a null viewId prints as "view=null".
        if (action != null) {
            builder.append(' ').append(action);
        }
        // No separator is added after the entry.
        builder.append(' ').append(page);
        if (viewClass != null) {
            builder.append(" view=").append(viewId).append(" (").append(viewClass).append(')');
        }
    }
}
