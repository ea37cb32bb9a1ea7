/*
 * Runs on the UI thread after GrayscaleTask. It dismisses the dialog, shows grayBitmap and stores
 * it in slot index, and only then clears loading, so saveFilterRecord stays blocked until the slot
 * is filled.
 */
package com.tordevik.scanner.Activity;

import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

public class GrayscaleUiUpdate implements Runnable {
    public final GrayscaleTask task;

    public GrayscaleUiUpdate(GrayscaleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DialogUIUtils.dismiss(task.dialog);
        task.activity.iv_center.setImageBitmap(FileScanActivity.getGrayBitmap(task.activity));

        Bitmap[] bitmaps = FileScanActivity.getFilterBitmaps(task.activity);
        bitmaps[task.index] = FileScanActivity.getGrayBitmap(task.activity);
        FileScanActivity.setLoading(task.activity, false);
    }
}
