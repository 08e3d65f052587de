package com.bugtags.library.biz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bugtags.library.utils.IoUtils;
import com.bugtags.library.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of the resumed activity, kept apart from the stored issues.
 */
public class CaptureFiles {

    public static String buildPath(String name) {
        File dir = new File(SdkConfig.getApplication().getFilesDir(), "btg_snapshots");
        // mkdirs returns false for a dir that already exists, so its result is not checked.
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Draws the activity's decor view into a bitmap and writes it as JPEG, or PNG for a .png path.
     */
    public static void save(Activity activity, String path) {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has size 0, and createBitmap throws for 0; 1 keeps it valid.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 85 counts only for JPEG; PNG is lossless. Any other extension, or none,
            // gives JPEG.
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            Logger.warn("CaptureFiles", "screenshot failed: " + e);
        } finally {
            IoUtils.closeQuietly(out);
            // Recycled in finally, so the full-screen bitmap is freed even when writing fails.
            bitmap.recycle();
        }
    }
}
