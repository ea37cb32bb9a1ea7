/*
 * Tests the text-recognition result screen from every way into it: home buttons that play the
 * camera and crop screens, the gallery picker, images shared from other apps, and records reopened
 * from the database. Each helper plays the requested screen by hand and passes its result code and
 * intent back to the activity that asked, so the real request order is kept. The result screen is
 * then built from the final intent, and the test waits for its loading dialog to close before
 * reading the text field. Saved rows are checked through DocDao by sort: 0 scanner, 1 gallery, 2
 * table, 3 handwriting.
 */
package com.tordevik.scanner;

import static com.tordevik.scanner.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.common.dialogs.MessageDialog;
import app.common.utils.AgreementPrefs;
import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import app.doc.db.DocDao;
import app.ui.view.widget.tools.TipDialog;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tordevik.scanner.Activity.CropImgActivity;
import com.tordevik.scanner.Activity.HomeActivity;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.Activity.TransResultActivity;
import com.tordevik.scanner.Application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/** The text-recognition jobs, run from the home screen's buttons through tesseract. */
@RunWith(RobolectricTestRunner.class)
public class OcrJobsTest {
    /**
     * The application context; one test casts it to MyApplication to reset tokenReady between
     * runs.
     */
    Context app;
    /**
     * Built anew before every test, so the started-activity queue on its shadow holds only what
     * that test's own clicks started.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The agreement flag and storage are set before HomeActivity is built, so the home screen
        // starts from the agreed state and empty storage.
        AgreementPrefs.setAgreed(app, true);
        freshStorage();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets work posted during setup run before the first click.
        idle();
    }

    @Test
    public void scannerCropsAndRecognises() throws Exception {
        // The scanner button goes through camera and crop and must arrive with sort 0; the first
        // radio button is expected to be checked for that sort.
        OcrResultActivity ocr = open(throughCrop(R.id.scanner, "SCAN 123"), 0);
        assertTrue(text(ocr), text(ocr).contains("SCAN 123"));
        assertEquals(R.id.radio1, ocr.rg_top.getCheckedRadioButtonId());
    }

    @Test
    public void textscanRecognisesAsHandwriting() throws Exception {
        // The textscan button takes the same camera-and-crop path but arrives with sort 3.
        OcrResultActivity ocr = open(throughCrop(R.id.textscan, "HAND 456"), 3);
        assertTrue(text(ocr).contains("HAND 456"));
    }

    @Test
    public void takephoneRecognisesWithoutCrop() throws Exception {
        // After the camera returns, the home screen starts the result screen itself, with no crop
        // request in between.
        Intent next = camera(R.id.takephone, "PHOTO 789");
        assertEquals(OcrResultActivity.class.getName(), next.getComponent().getClassName());
        OcrResultActivity ocr = open(next, 0);
        assertTrue(text(ocr).contains("PHOTO 789"));
    }

    @Test
    public void ocrButtonRecognisesTheGalleryPickAsJpeg() throws Exception {
        // The picture is written as PNG so the JPEG check below shows the home screen made a
        // converted copy rather than passing the pick on.
        File picked = new File(app.getExternalFilesDir("DCIM"), "pick.png");
        writeText(picked, "ALBUM 321", Bitmap.CompressFormat.PNG);
        Uri uri = media(picked);
        click(home.fragments.get(0).getView().findViewById(R.id.ocr));
        // The home screen's request goes to the picker screen, which in turn fires ACTION_PICK;
        // each answer is relayed back against the request that asked for it.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, ask).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picker's own result code and intent are handed to the home screen as if the picker
        // had finished.
        shadowOf(home).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        String copy = next.getStringExtra("img");
        // The copy must end in .jpg and begin with the JPEG marker even though the source was a
        // PNG.
        assertTrue(copy, copy.endsWith(".jpg") && isJpeg(new File(copy)));
        OcrResultActivity ocr = open(next, 1);
        assertTrue(text(ocr).contains("ALBUM 321"));
    }

    @Test
    public void ocrButtonRecognisesAgainWithOrWithoutTokenAndReportsEmptyAndFailedRuns() throws Exception {
        // Three more runs follow on the same screen, each after changing the file at imagePath:
        // new text, no text, then no file at all.
        OcrResultActivity ocr = open(newScan("FIRST 11", 0), 0);
        writeText(new File(ocr.imagePath), "AGAIN 22", Bitmap.CompressFormat.JPEG);
        click(ocr.findViewById(R.id.ocr));
        waitRecognised(ocr);
        assertTrue(text(ocr).contains("AGAIN 22"));
        ((MyApplication) app).tokenReady = 0;
        // An image with no text must replace the field with the fixed retry message rather than
        // leave the earlier text.
        writeText(new File(ocr.imagePath), "", Bitmap.CompressFormat.JPEG);
        click(ocr.findViewById(R.id.ocr));
        waitRecognised(ocr);
        assertEquals("没有识别出来文字，请重试！", text(ocr));
        // With the file gone the run fails; a TipDialog is expected instead of new text, and its
        // OK button closes the screen.
        new File(ocr.imagePath).delete();
        click(ocr.findViewById(R.id.ocr));
        waitRecognised(ocr);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertEquals("网络错误，请重新进行识别", ((android.widget.TextView) tip.findViewById(R.id.tv_dialog_message)).getText().toString());
        click(tip.findViewById(R.id.btn_dialog_ok));
        assertTrue(ocr.isFinishing());
    }

    @Test
    public void copyAndTranslateHandOnTheText() {
        // Works on a saved record, so no recognition runs and the field holds exactly the stored
        // text.
        OcrResultActivity ocr = reopen(saved("COPY ME"));
        click(ocr.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("COPY ME", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切版", ShadowToast.getTextOfLatestToast());
        click(ocr.findViewById(R.id.translation));
        Intent it = shadowOf(ocr).getNextStartedActivity();
        assertEquals(TransResultActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("COPY ME", it.getStringExtra("content"));
    }

    @Test
    public void backAsksThenSavesTitledBySort() throws Exception {
        // Titles indexed by sort; slot 2 stays empty because tables are checked in their own test.
        String[] titles = {"文字识别-", "相册识别-", "", "手写识别-"};
        // Storage is not reset between turns, so each turn uses a different sort to keep its own
        // query at one row.
        for (int sort : new int[]{1, 0, 3}) {
            OcrResultActivity ocr = open(newScan("BACK " + sort, sort), sort);
            // The first leave through the back button is cancelled and must leave the screen open
            // with nothing saved; the system back then confirms.
            click(ocr.findViewById(R.id.back));
            answer(false);
            assertFalse(ocr.isFinishing());
            ocr.onBackPressed();
            answer(true);
            assertTrue(ocr.isFinishing());
            List<ScanItem> rows = new DocDao(app).queryBySort(sort);
            assertEquals(1, rows.size());
            assertTrue(rows.get(0).getTitle(), rows.get(0).getTitle().startsWith(titles[sort]));
            assertTrue(rows.get(0).getContent().contains("BACK " + sort));
            // The saved row points at the very image the screen recognised, not a copy.
            assertEquals(ocr.imagePath, rows.get(0).getImagePath());
        }
    }

    @Test
    public void fromFileScanBackClosesWithoutAskingOrSaving() throws Exception {
        // The scan extra is what FileScanActivity's OCR button sends; with it, back must finish at
        // once.
        OcrResultActivity ocr = open(newScan("FILE 66", 0).putExtra("scan", true), 0);
        ocr.onBackPressed();
        assertTrue(ocr.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // queryBySort(-1) is used here and below as every sort, as the later checks in this class
        // show by finding a sort-0 row through it.
        assertEquals(0, new DocDao(app).queryBySort(-1).size());
    }

    @Test
    public void backgroundSavesOnceThenUpdatesThatRow() throws Exception {
        ActivityController<OcrResultActivity> controller =
                Robolectric.buildActivity(OcrResultActivity.class, newScan("AWAY 77", 0)).setup();
        OcrResultActivity ocr = controller.get();
        waitRecognised(ocr);
        // A stop while the app reports foreground importance must save nothing.
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.pause().stop();
        assertEquals(0, new DocDao(app).queryBySort(-1).size());
        // The importance is left at cached for the rest of the test, so every later stop counts as
        // going to the background.
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // restart and resume come first so the controller can pause and stop again.
        controller.restart().resume().pause().stop();
        List<ScanItem> rows = new DocDao(app).queryBySort(0);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getContent().contains("AWAY 77"));
        // A second background stop after an edit must update the saved row, not add one.
        controller.restart().resume();
        ocr.et_content.setText("EDITED");
        controller.pause().stop();
        rows = new DocDao(app).queryBySort(-1);
        assertEquals(1, rows.size());
        assertEquals("EDITED", rows.get(0).getContent());

        // leaving through 退出, then the stop that follows in the background: still one row
        ActivityController<OcrResultActivity> left =
                Robolectric.buildActivity(OcrResultActivity.class, newScan("LEFT 88", 3)).setup();
        waitRecognised(left.get());
        // Leaving through the confirm dialog saves; the background stop that follows must not add
        // a second row.
        left.get().onBackPressed();
        answer(true);
        left.pause().stop();
        assertEquals(1, new DocDao(app).queryBySort(3).size());
    }

    /** A table scan, as HomeFragment opens one, waits for a table file; a stop in the background still saves it. */
    @Test
    public void tableScanSavesInTheBackgroundWithoutATableFile() throws Exception {
        ActivityController<OcrResultActivity> table =
                Robolectric.buildActivity(OcrResultActivity.class, newScan("TABLE 9", 2)).setup();
        // Sort 2 relabels the first radio button for tables.
        assertEquals("表格", table.get().radio1.getText().toString());
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        table.pause().stop();
        List<ScanItem> rows = new DocDao(app).queryBySort(2);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getTitle(), rows.get(0).getTitle().startsWith("表格识别-"));
    }

    /** From the MediaStore, whose uri has a _data path, and through a FileProvider, whose uri has none. */
    @Test
    public void sharedImageIsCopiedAsJpegAndRecognised() throws Exception {
        // The same PNG goes out once under the stub MediaStore uri and once under the FileProvider
        // uri.
        File shot = new File(app.getExternalFilesDir("Pictures"), "shot.png");
        writeText(shot, "SHARE 55", Bitmap.CompressFormat.PNG);
        Uri[] uris = {media(shot), provided(shot)};
        for (int i = 0; i < uris.length; i++) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uris[i]);
            // Checks that the declared intent filter routes an image share to this activity before
            // starting it directly.
            assertEquals(OcrResultActivity.class.getName(),
                    app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.name);
            OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, send.setClass(app, OcrResultActivity.class)).setup().get();
            waitRecognised(ocr);
            // A shared image is expected to be flagged fromShare, filed as sort 0, and copied as
            // JPEG into the image storage directory.
            assertTrue(ocr.fromShare && ocr.sort == 0 && isJpeg(new File(ocr.imagePath)));
            assertEquals(ImageUtils.getStorageDir(), new File(ocr.imagePath).getParent());
            assertTrue(text(ocr).contains("SHARE 55"));
            ocr.onBackPressed();
            answer(true);
            // A shared job returns to the home screen after saving, as no screen of this app
            // opened it.
            assertEquals(HomeActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());
            // Rows accumulate across the loop: both shares are saved under sort 0.
            assertEquals(i + 1, new DocDao(app).queryBySort(0).size());
        }
    }

    @Test
    public void sharedFileThatIsNoImageIsRefused() throws Exception {
        File notes = new File(app.getExternalFilesDir("Documents"), "notes.txt");
        File broken = new File(notes.getParent(), "broken.png");
        // Both files hold the same text bytes; only the name and the uri route differ.
        for (File f : new File[]{notes, broken}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("not an image".getBytes("UTF-8"));
            }
        }
        // from the MediaStore it is no picture; through a FileProvider its type is unknown, or
        // named as a picture that does not decode
        for (Uri uri : new Uri[]{media(notes), provided(notes), provided(broken)}) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                    .setClass(app, OcrResultActivity.class);
            OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, send).setup().get();
            assertEquals("文件类型不支持", ShadowToast.getTextOfLatestToast());
            assertEquals(HomeActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());
            assertTrue(ocr.isFinishing());
        }
    }

    @Test
    public void savedRecordReopensAndSavesEditsOnBack() {
        // A reopened record must not start recognition, so the loading indicator is stopped and
        // the text is the stored one.
        OcrResultActivity ocr = reopen(saved("OLD TEXT"));
        assertFalse(ocr.loadingDialog.indicator.isRunning());
        assertEquals("OLD TEXT", text(ocr));
        assertEquals(R.id.radio1, ocr.rg_top.getCheckedRadioButtonId());
        ocr.et_content.setText("NEW TEXT");
        ocr.onBackPressed();
        answer(true);
        // Confirming back on a reopened record updates its row, so there is still exactly one.
        List<ScanItem> rows = new DocDao(app).queryBySort(-1);
        assertEquals(1, rows.size());
        assertEquals("NEW TEXT", rows.get(0).getContent());
    }

    public static class Media extends ContentProvider {
        /**
         * Set by media() before the provider is registered; the provider reads it on every call,
         * so only the file from the latest media() call is served.
         */
        static File file;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's MediaStore: the file under a media uri, with its DATA column. */
    static Uri media(File file) {
        Media.file = file;
        // Registered under the authority media, so the fixed uri below resolves here; its trailing
        // id is ignored by query and openFile.
        Robolectric.setupContentProvider(Media.class, "media");
        return Uri.parse("content://media/external/images/media/7");
    }

    /** The file under the app's own FileProvider, which answers only DISPLAY_NAME and SIZE. */
    Uri provided(File file) {
        // The authority must match the app's declared FileProvider; getUriForFile throws
        // IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(app, "com.tordevik.scanner.fileprovider", file);
    }

    /**
     * Always writes filesDir/pic.jpg, so each call overwrites the previous photo; the intent skips
     * camera and crop and goes straight to the result screen.
     */
    Intent newScan(String text, int sort) throws Exception {
        File photo = new File(app.getFilesDir(), "pic.jpg");
        writeText(photo, text, Bitmap.CompressFormat.JPEG);
        return new Intent(app, OcrResultActivity.class).putExtra("img", photo.getPath()).putExtra("sort", sort);
    }

    /**
     * Inserts a record then reads it back as the first sort-0 row, so the returned item carries
     * what the DAO stored; this holds only while no other sort-0 row exists.
     */
    ScanItem saved(String content) {
        ScanItem item = new ScanItem();
        item.setTitle("文字识别-1");
        item.setImagePath(new File(app.getFilesDir(), "pic.jpg").getPath());
        item.setContent(content);
        item.setFilterPath("");
        item.setPafPath("");
        new DocDao(app).insert(item);
        return new DocDao(app).queryBySort(0).get(0);
    }

    OcrResultActivity reopen(ScanItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileBean", item);
        // The record travels as a Serializable under fileBean inside the data bundle, with isNew
        // set to 1.
        Intent intent = new Intent(app, OcrResultActivity.class).putExtra("data", bundle).putExtra("isNew", 1);
        return Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
    }

    static void answer(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a showing MessageDialog; ok picks its confirm button,
        // otherwise its cancel button.
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        click(dialog.findViewById(ok ? R.id.btn_dialog_ok : R.id.btn_dialog_cancel));
    }

    static String text(OcrResultActivity ocr) {
        return ocr.et_content.getText().toString();
    }

    static boolean isJpeg(File file) throws Exception {
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            // JPEG files start with FF D8; a file shorter than two bytes reads fewer and fails.
            return in.read(head) == 2 && head[0] == (byte) 0xFF && head[1] == (byte) 0xD8;
        }
    }

    Intent camera(int button, String text) throws Exception {
        click(home.fragments.get(0).getView().findViewById(button));
        // The request the home screen made for the camera screen carries the outputFilePath the
        // picture must be written to.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, ask).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written before the capture result arrives, so the file exists when the
        // camera screen handles it.
        writeText(new File(ask.getStringExtra("outputFilePath")), text, Bitmap.CompressFormat.JPEG);
        // The capture answer carries no data; the picture reaches the host only through the file.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(home).receiveResult(ask, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    Intent throughCrop(int button, String text) throws Exception {
        // The intent camera returns is not used here; the crop request is read from the for-result
        // queue instead.
        camera(button, text);
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class, ask).setup().get();
        // Confirms the crop without moving any corner.
        click(crop.findViewById(R.id.confirm));
        shadowOf(home).receiveResult(ask, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    OcrResultActivity open(Intent intent, int sort) throws Exception {
        // The sort extra is asserted before the screen is built; -1 stands for a missing extra.
        assertEquals(sort, intent.getIntExtra("sort", -1));
        OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
        waitRecognised(ocr);
        return ocr;
    }

    static void waitRecognised(OcrResultActivity ocr) throws InterruptedException {
        // The loading dialog closing is the only sign used that recognition ended, successfully or
        // not; 120 is the limit passed to waitFor.
        waitFor(() -> !ocr.loadingDialog.isShowing(), 120);
    }
}
