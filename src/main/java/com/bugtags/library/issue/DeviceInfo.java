/*
 * collect takes a single reading of the device model, OS release, screen size and density, app
 * version and heap figures. writeJson and fromJson carry these values under matching keys. The
 * fields start as empty strings and zeros, so an instance that was never collected still writes a
 * complete object.
 */
package com.bugtags.library.issue;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.JsonWriter;

import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.utils.ContextUtils;
import com.bugtags.library.utils.JsonObject;

import java.io.IOException;

/**
 * The device and app an issue came from.
 */
public class DeviceInfo implements IssueWritable {
    private String model = "";
    private String manufacturer = "";
    private String osVersion = "";
    private int screenWidth;
    private int screenHeight;
    private float density;
    private String appVersion = "";
    private long freeMemory;
    private long totalMemory;

    public void collect() {
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        screenWidth = ContextUtils.getScreenWidth();
        screenHeight = ContextUtils.getScreenHeight();
        density = ContextUtils.getDensity();
        try {
            PackageInfo info = SdkConfig.getApplication().getPackageManager()
                    .getPackageInfo(SdkConfig.getApplication().getPackageName(), 0);
            // Example: versionName 1.2 and versionCode 12 give "1.2 (12)". If the lookup throws,
            // the stack trace is printed and appVersion keeps its previous value, "" on a new
            // instance.
            appVersion = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runtime runtime = Runtime.getRuntime();
        // These figures describe this process's Java heap at the moment of collect, not the
        // device's RAM. Free is unused space within the heap already claimed, total is the current
        // heap size, both in bytes.
        freeMemory = runtime.freeMemory();
        totalMemory = runtime.totalMemory();
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("model").value(model);
        jsonWriter.name("manufacturer").value(manufacturer);
        jsonWriter.name("os_version").value(osVersion);
        jsonWriter.name("screen_width").value(screenWidth);
        jsonWriter.name("screen_height").value(screenHeight);
        jsonWriter.name("density").value(density);
        jsonWriter.name("app_version").value(appVersion);
        jsonWriter.name("free_memory").value(freeMemory);
        jsonWriter.name("total_memory").value(totalMemory);
        jsonWriter.endObject();
    }

    /**
     * Every key is read without a has check, so the object is expected to have the shape writeJson
     * gives it.
     */
    public static DeviceInfo fromJson(JsonObject data) {
        DeviceInfo info = new DeviceInfo();
        info.model = data.getString("model");
        info.manufacturer = data.getString("manufacturer");
        info.osVersion = data.getString("os_version");
        info.screenWidth = data.getInt("screen_width");
        info.screenHeight = data.getInt("screen_height");
        // writeJson stores density as a float, and it is read back as a double, so it is narrowed
        // again here.
        info.density = (float) data.getDouble("density");
        info.appVersion = data.getString("app_version");
        info.freeMemory = data.getLong("free_memory");
        info.totalMemory = data.getLong("total_memory");
        return info;
    }
}
