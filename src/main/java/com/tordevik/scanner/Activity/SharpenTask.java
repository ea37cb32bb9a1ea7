package com.tordevik.scanner.Activity;

import com.dou361.dialogui.bean.BuildBean;
import app.common.utils.ImageFilters;

/**
 * Runs ImageFilters.threshold on originalBitmap with SHARPEN_THRESHOLD off the UI thread, keeps
 * the result as sharpenedBitmap, then posts SharpenUiUpdate.
 */
public class SharpenTask implements Runnable {
    public final FileScanActivity activity;
    public final BuildBean dialog;
    public final int index;

    public SharpenTask(FileScanActivity activity, BuildBean dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        FileScanActivity.setSharpenedBitmap(activity, ImageFilters.threshold(FileScanActivity.getOriginalBitmap(activity), SHARPEN_THRESHOLD));
        activity.runOnUiThread(new SharpenUiUpdate(this));
    }

    private static final int SHARPEN_THRESHOLD = 120;
}
