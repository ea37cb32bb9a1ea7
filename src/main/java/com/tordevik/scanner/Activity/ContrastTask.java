package com.tordevik.scanner.Activity;

import com.dou361.dialogui.bean.BuildBean;
import app.common.utils.ImageFilters;

/**
 * Calls adjustBrightness on originalBitmap with BRIGHTNESS_DELTA off the UI thread, keeps the
 * result as contrastBitmap, then posts ContrastUiUpdate.
 */
public class ContrastTask implements Runnable {
    public final FileScanActivity activity;
    public final BuildBean dialog;
    public final int index;

    public ContrastTask(FileScanActivity activity, BuildBean dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        FileScanActivity.setContrastBitmap(activity, ImageFilters.adjustBrightness(FileScanActivity.getOriginalBitmap(activity), BRIGHTNESS_DELTA));
        activity.runOnUiThread(new ContrastUiUpdate(this));
    }

    private static final int BRIGHTNESS_DELTA = 50;
}
