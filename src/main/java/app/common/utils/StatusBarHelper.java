package app.common.utils;

import android.app.Activity;

public class StatusBarHelper {
    public static void setStatusBarStyle(Activity activity, int color, boolean useLight) {
    }
}
