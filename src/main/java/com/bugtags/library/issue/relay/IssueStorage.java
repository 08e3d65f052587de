/*
 * Static holder of the issue directory: initDir creates it, generateId and generatePath name new
 * issues, writeFile stores text at a path, and the two resend methods start background scans of
 * the directory. writeFile and both resend methods only log a warning while dir is null, which is
 * the state before initDir and after it fails.
 */
package com.bugtags.library.issue.relay;

import com.bugtags.library.utils.AsyncExecutor;
import com.bugtags.library.utils.IoUtils;
import com.bugtags.library.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class IssueStorage {

    /**
     * Read directly by the legacy send tasks, so they scan the same directory that new issue paths
     * are made in.
     */
    static String dir;

    static String TAG = "IssueStore";

    public static String generateId() {
        // E.g. "android_" then a random UUID; ids depend on neither time nor dir.
        return String.format("%s_%s", "android", UUID.randomUUID().toString());
    }

    public static void initDir(String directory) {
        dir = directory;
        File dirFile = new File(dir);
        dirFile.mkdirs();
        // mkdirs returns false when the directory already exists, so existence is checked instead.
        if (!dirFile.exists()) {
            Logger.warn(TAG, "Prepare issue storage failed");
            dir = null;
        }
    }

    public static void writeFile(String content, String path) {
        if (dir != null) {
            FileWriter writer = null;
            try {
                File file = new File(path);
                File parentDir = file.getParentFile();
                // Creates the file's parent folders; for a path from generatePath that is dir
                // itself.
                parentDir.mkdirs();
                Logger.debug(TAG, file.getAbsolutePath());
                writer = new FileWriter(file);
                // A write error is only printed; the caller gets no signal that the file is
                // missing or partial.
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(writer);
            }
        } else {
            Logger.warn(TAG, "Issue storage write failed, dir == null");
        }
    }

    public static void resendAll() {
        if (dir == null) {
            Logger.warn(TAG, "Issue storage resendAll failed, dir == null");
        } else {
            Logger.warn(TAG, "resendAll:");
            AsyncExecutor.execute(new LegacyIssueSendTask());
        }
    }

    public static void resend() {
        if (dir == null) {
            Logger.warn(TAG, "Issue storage resendAll failed, dir == null");
        } else {
            Logger.warn(TAG, "resend:");
            AsyncExecutor.execute(new LegacyErrorIssueSendTask());
        }
    }

    /**
     * One file per issue named by current time in milliseconds and a random UUID, e.g.
     * "<dir>/1700000000000_<uuid>", so two issues in the same millisecond get paths of their own.
     */
    public static String generatePath() {
        return String.format("%s/%d_%s", dir, System.currentTimeMillis(), UUID.randomUUID());
    }

}
