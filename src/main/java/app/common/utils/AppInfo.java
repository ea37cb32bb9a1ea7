/*
 * Reads the app label through PackageManager, so a label given as a string resource follows the
 * device's language.
 */
package app.common.utils;

import android.content.Context;

public class AppInfo {
    /**
     * The application's label from the manifest.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
