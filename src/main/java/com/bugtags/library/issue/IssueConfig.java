/*
 * refresh takes the user action report, the screen orientation and the current time. The location
 * starts empty under the GPS provider, so if it is never set it writes latitude and longitude 0.
 * writeJson and fromJson carry these values as flat keys.
 */
package com.bugtags.library.issue;

import android.location.Location;
import android.location.LocationManager;
import android.util.JsonWriter;

import com.bugtags.library.issue.log.UserActionRecorder;
import com.bugtags.library.utils.ContextUtils;
import com.bugtags.library.utils.JsonObject;

import java.io.IOException;

/**
 * What changes between issues: the last location, the user action trail, the orientation and the
 * time, taken by refresh when an issue is built.
 */
public class IssueConfig implements IssueWritable {
    /**
     * Only latitude and longitude are stored, so the provider and any other fix data are lost on
     * reload.
     */
    private Location location = new Location(LocationManager.GPS_PROVIDER);
    private String actions = "";
    private int orientation;
    private long time;

    public Location getLocation() {
        return location;
    }

    /**
     * refresh leaves the location alone; it changes only through the object that getLocation
     * returns.
     */
    public void refresh() {
        actions = UserActionRecorder.toReport();
        orientation = ContextUtils.getOrientation();
        // Wall-clock milliseconds since the epoch.
        time = System.currentTimeMillis();
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("latitude").value(location.getLatitude());
        jsonWriter.name("longitude").value(location.getLongitude());
        jsonWriter.name("actions").value(actions);
        jsonWriter.name("orientation").value(orientation);
        jsonWriter.name("time").value(time);
        jsonWriter.endObject();
    }

    public static IssueConfig fromJson(JsonObject data) {
        IssueConfig config = new IssueConfig();
        config.location.setLatitude(data.getDouble("latitude"));
        config.location.setLongitude(data.getDouble("longitude"));
        config.actions = data.getString("actions");
        config.orientation = data.getInt("orientation");
        config.time = data.getLong("time");
        return config;
    }
}
