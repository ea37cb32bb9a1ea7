/*
 * Computes a grayscale version of the activity's original bitmap on a worker thread and stores it
 * as grayBitmap. It then posts GrayscaleUiUpdate, which shows the result on the UI thread.
 */
package com.tordevik.scanner.Activity;

import com.dou361.dialogui.bean.BuildBean;
import app.common.utils.ImageFilters;

public class GrayscaleTask implements Runnable {
    public final FileScanActivity activity;
    public final BuildBean dialog;
    public final int index;

    public GrayscaleTask(FileScanActivity activity, BuildBean dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        FileScanActivity.setGrayBitmap(activity, ImageFilters.toGrayscale(FileScanActivity.getOriginalBitmap(activity)));
        activity.runOnUiThread(new GrayscaleUiUpdate(this));
    }
}
