/*
 * Opens one private SharedPreferences file under a fixed name, so every caller shares the same
 * store; changes made through the editor from edit take effect only on commit or apply.
 */
package com.bugtags.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences file.
 */
public class PreferenceStore {
    private static final String NAME = "com.bugtags.library";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return get(context).edit();
    }
}
