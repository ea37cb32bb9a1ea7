package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * Runs on the UI thread. Shows contrastBitmap, stores it in slot index, and clears loading last so
 * saves only see a filled slot.
 */
public class ContrastUiUpdate implements Runnable {
    public final ContrastTask task;

    public ContrastUiUpdate(ContrastTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getContrastBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        bitmaps[task.index] = FileScanActivity.getContrastBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
