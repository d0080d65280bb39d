/*
 * Small helpers for the GIF and sticker code: converting dp to pixels, reading total device memory
 * in megabytes, and preparing and filling a per-name file under the app's files directory, which
 * ContentCommitUtil serves.
 */
package com.pellario;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GifUtil {

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the horizontal dpi over 160, so 12dp on a 320 xdpi screen gives 24px;
        // Math.round rounds halves up.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    public static long getDeviceMemoryMb(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        long totalMem = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Dividing bytes by 2^20 gives megabytes. Before Jelly Bean totalMem is not read and 0
            // is returned, which the screens' buildRequest treats as low memory.
            totalMem = mi.totalMem / 1048576L;
        }

        return totalMem;
    }

    public static File getCacheFile(Context context, String name) {

        // Makes sure the directory exists before the file path is handed out.
        new File(context.getFilesDir().getAbsolutePath() + File.separator + "mayabi" + File.separator).mkdirs();

        String fileName = "acme" + name;

        final File cacheFile =
                new File(context.getFilesDir().getAbsolutePath() + File.separator + "mayabi" + File.separator
                        , fileName);

        // An existing file with the same name is deleted, so each name maps to one file that is
        // written fresh.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        return cacheFile;
    }

    /**
     * Returns false when the copy could not be opened or finished; both streams are closed either
     * way.
     */
    public static boolean copyFile(File source, File destination) {

        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {

            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each write passes on only the
            // len bytes actually read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            return true;
        } catch (IOException ex) {
            return false;
        }

    }


}
