package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * Runs on the UI thread. Shows brightBitmap, stores it in slot index, and clears loading last so
 * saves only see a filled slot.
 */
public class SoftenUiUpdate implements Runnable {
    public final SoftenTask task;

    public SoftenUiUpdate(SoftenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getBrightBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        bitmaps[task.index] = FileScanActivity.getBrightBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
