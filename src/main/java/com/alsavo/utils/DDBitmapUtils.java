package com.alsavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DDBitmapUtils {
    /**
     * Decodes the resource scaled to the screen density; BitmapFactory gives null when it is not
     * an image.
     */
    public static Bitmap getResouceBitmap(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * The image of that name in the app's cache dir, or null when there is none.
     */
    public static Bitmap getCacheBitmap(Context context, String name) {
        return BitmapFactory.decodeFile(new File(context.getCacheDir(), name).getAbsolutePath());
    }
}
