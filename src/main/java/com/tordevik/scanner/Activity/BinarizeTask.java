/*
 * Background half of the binarize filter. FileScanActivity passes in its progress dialog and the
 * filter slot to fill, and BinarizeUiUpdate finishes the job on the UI thread with those same
 * values.
 */
package com.tordevik.scanner.Activity;

import com.dou361.dialogui.bean.BuildBean;
import app.common.utils.ImageFilters;

/**
 * Binarizes originalBitmap off the UI thread, keeps the result as binarizedBitmap, then posts
 * BinarizeUiUpdate.
 */
public class BinarizeTask implements Runnable {
    public final FileScanActivity activity;
    public final BuildBean dialog;
    public final int index;

    public BinarizeTask(FileScanActivity activity, BuildBean dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        // Reads originalBitmap and writes binarizedBitmap through the activity's static accessors,
        // passing threshold 120 to ImageFilters.binarize.
        FileScanActivity.setBinarizedBitmap(activity, ImageFilters.binarize(FileScanActivity.getOriginalBitmap(activity), BINARIZATION_THRESHOLD));
        // Views may only be touched on the main thread, so the display step goes through
        // runOnUiThread.
        activity.runOnUiThread(new BinarizeUiUpdate(this));
    }

    private static final int BINARIZATION_THRESHOLD = 120;
}
