/*
 * Static helpers the screens call directly, none of which keep state. They close the task, read
 * process and keyguard state, name output files with a time suffix, and turn a picker uri into a
 * file path. They also read the screen width and log a table request. Each method takes the
 * Context or Activity it needs on every call.
 */
package app.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import app.ui.view.widget.tools.TimeStamps;

import java.io.File;
import java.util.List;

public class AppExitHelper {

    /**
     * Closes every screen of the app's task; context must be an Activity.
     */
    public static void exitApp(Context context) {
        ((Activity) context).finishAffinity();
    }

    /**
     * True when the app's process is known and no longer in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the method then treats the app as not in the
        // background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Processes are matched by package name, so a process running under another name is
            // never found and the result is false.
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager.isKeyguardLocked();
    }

    /**
     * "a_filter.jpg" gives "a_filter"; a name without a dot stays as it is.
     */
    public static String stripExtension(String name) {
        // Uses lastIndexOf, so "a.b.jpg" gives "a.b": only the last extension is removed.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The name without its extension followed by the time, so each copy of the camera's one
     * picture file gets a name of its own.
     */
    public static String buildOutputName(String name) {
        // For example "a_filter.jpg" gives "a_filter" followed by the seventeen-digit stamp. No
        // extension is added back.
        return stripExtension(name) + TimeStamps.now();
    }

    /**
     * A file uri's path, a content uri's MediaStore DATA column, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri carries its path directly, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // For MediaStore images, DATA holds an absolute path. Other providers may lack that
        // column, hence the index check and the catch.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the column is absent.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers that do not know the DATA column refuse the query.
            e.printStackTrace();
        }
        // Reached when the cursor is null or empty, the column is missing, or the query threw.
        return null;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's metrics into a fresh object; widthPixels follows the current
        // rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Hands the image to table recognition. No table service is joined, so only the request is
     * recorded.
     */
    public static void submitTable(String imagePath) {
        // Whether the file exists is logged, showing if the path could be read when the request
        // came in.
        Log.i("AppExitHelper", "table recognition requested for " + imagePath + ", exists: " + new File(imagePath).exists());
    }
}
