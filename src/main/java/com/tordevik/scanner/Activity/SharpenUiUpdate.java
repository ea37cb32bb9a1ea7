package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * Runs on the UI thread. Shows sharpenedBitmap, stores it in slot index, and clears loading last so
 * saves only see a filled slot.
 */
public class SharpenUiUpdate implements Runnable {
    public final SharpenTask task;

    public SharpenUiUpdate(SharpenTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getSharpenedBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        bitmaps[task.index] = FileScanActivity.getSharpenedBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
