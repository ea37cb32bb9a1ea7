/*
 * Finishing step for BrightenTask, which it holds to reach the activity, the dialog and the slot
 * index.
 */
package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * Runs on the UI thread. Shows brightenedBitmap, stores it in slot index, and clears loading last
 * so saves only see a filled slot.
 */
public class BrightenUiUpdate implements Runnable {
    public final BrightenTask task;

    public BrightenUiUpdate(BrightenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Closing the progress dialog before swapping the image means the result is never hidden
        // behind it.
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getBrightenedBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        // The slot in the activity's array keeps the brightened result for saving; index must be
        // within that array.
        bitmaps[task.index] = FileScanActivity.getBrightenedBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
