package com.bugtags.library.utils;

import android.content.Context;

import java.util.UUID;

public class DeviceInfo {
    private static final String KEY_UUID = "x-com.bugtags.library-uuid";

    /**
     * A random id made on first use and kept in the library's preferences.
     */
    public static String getUuid(Context context) {
        String uuid = PreferenceStore.get(context).getString(KEY_UUID, "");
        // An empty stored value counts as none; commit writes synchronously, so the id is saved
        // before it is returned.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            PreferenceStore.edit(context).putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
