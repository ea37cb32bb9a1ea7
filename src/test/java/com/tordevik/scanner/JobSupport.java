/*
 * Static helpers shared by the job tests. Any helper that triggers UI work calls idle, so tasks
 * posted to the main looper run before the caller asserts. waitFor repeats idle with short real
 * sleeps while the app's own threads finish and post back. freshStorage resets storage state that
 * is kept in statics between tests.
 */
package com.tordevik.scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import app.common.base.StorageConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the job tests share: the main looper, clicks, waiting for the app's threads, pictures of text. */
class JobSupport {
    /**
     * As in a new app process: StorageConfig and FileProvider keep the first test's storage folder
     * in statics, and each test has folders of its own.
     */
    static void freshStorage() throws ReflectiveOperationException {
        // Points the app's storage root at this test's external storage folder.
        StorageConfig.rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Reflection clears FileProvider's static per-authority cache, so the next uri lookup
        // builds its roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The device's process list: the app's process at this importance. */
    static void process(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        // The shadow ActivityManager then reports a single process, the app's, at the given
        // importance.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the main looper run: ButterKnife blocks clicks until its posted re-enable runs. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Runs the main looper until done holds, as the app's threads post back to it. */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // The deadline is in milliseconds, and 1000L keeps the product in long arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            // The condition is checked after each idle and before the timeout, so work finished on
            // the last pass still counts.
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A 20 ms real sleep gives background threads time between looper runs.
            Thread.sleep(20);
        }
    }

    /** Black text on white, large enough for tesseract to read. */
    static void writeText(File file, String text, Bitmap.CompressFormat format) throws Exception {
        // A fixed 900 by 300 bitmap, so every export made from it is 900 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        // At size 90 with the baseline at y 190, the glyphs stay inside the 300-pixel height.
        canvas.drawText(text, 60, 190, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 applies to JPEG; it has no effect on lossless formats.
            bitmap.compress(format, 95, out);
        }
    }
}
