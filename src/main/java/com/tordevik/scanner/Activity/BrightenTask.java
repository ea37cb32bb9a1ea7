/*
 * Background half of the brighten filter. It gets the activity, its progress dialog and a filter
 * slot, and BrightenUiUpdate uses the same three on the UI thread.
 */
package com.tordevik.scanner.Activity;

import com.dou361.dialogui.bean.BuildBean;
import app.common.utils.ImageFilters;

/**
 * Calls adjustBrightness on originalBitmap with BRIGHTNESS_DELTA off the UI thread, keeps the
 * result as brightenedBitmap, then posts BrightenUiUpdate.
 */
public class BrightenTask implements Runnable {
    public final FileScanActivity activity;
    public final BuildBean dialog;
    public final int index;

    public BrightenTask(FileScanActivity activity, BuildBean dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        // Both the source and the result go through FileScanActivity's static accessors; delta 50
        // is passed to ImageFilters.adjustBrightness.
        FileScanActivity.setBrightenedBitmap(activity, ImageFilters.adjustBrightness(FileScanActivity.getOriginalBitmap(activity), BRIGHTNESS_DELTA));
        // The display step is posted to the main thread, since only that thread may change views.
        activity.runOnUiThread(new BrightenUiUpdate(this));
    }

    private static final int BRIGHTNESS_DELTA = 50;
}
