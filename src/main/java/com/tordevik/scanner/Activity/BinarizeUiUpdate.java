/*
 * Finishing step for BinarizeTask; it keeps the task to reach its activity, dialog and slot index.
 */
package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * Runs on the UI thread. Shows binarizedBitmap, stores it in slot index, and clears loading last so
 * saves only see a filled slot.
 */
public class BinarizeUiUpdate implements Runnable {
    public final BinarizeTask task;

    public BinarizeUiUpdate(BinarizeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The progress dialog closes first, so the new image appears with no overlay.
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getBinarizedBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        // Writes into the activity's own array, so the slot stays filled for later saves; index
        // must lie within that array.
        bitmaps[task.index] = FileScanActivity.getBinarizedBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
