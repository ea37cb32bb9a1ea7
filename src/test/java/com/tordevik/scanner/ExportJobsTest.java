/*
 * Drives OcrResultActivity's export dialog under Robolectric and reads back each file it produces.
 * A test gets its activity in one of two ways: it recognises a freshly drawn picture, or it
 * reopens a stored record through reopen. pick then taps the export button and one dialog row,
 * where row 0 saves to the album, 1 is PDF, 2 is TXT, 3 is Word and 4 shares the image.
 * waitStarted takes the chooser the activity starts, and shared opens the chooser's content uri so
 * the test sees the file's bytes.
 */
package com.tordevik.scanner;

import static com.tordevik.scanner.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfName;
import com.tordevik.scanner.Activity.OcrResultActivity;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The export list of OcrResultActivity: the files each entry writes and shares. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {
    /**
     * Mixes CJK characters, Latin letters and digits, so every export must carry non-ASCII text
     * unchanged.
     */
    static final String TEXT = "扫描的文字 HELLO 42";

    @Before
    public void freshProcess() throws Exception {
        // Runs before each activity is built, so the files each test writes land in its own
        // storage folder.
        freshStorage();
    }

    @Test
    public void recognisedTextExportsAsPdfInSongTypeface() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The picture goes into the app's files folder with the words the recognizer must find.
        Intent intent = new Intent(ctx, OcrResultActivity.class)
                .putExtra("img", drawImage(ctx.getFilesDir().getPath(), "HELLO 42")).putExtra("sort", 0);
        OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
        // Recognition posts its result back to the main thread, so the looper is run for up to 120
        // seconds until the edit box is filled.
        waitFor(() -> ocr.et_content.getText().length() > 0, 120);
        String text = ocr.et_content.getText().toString();
        // Only the drawn words must appear, so any extra characters the recognizer adds do not
        // fail the test.
        assertTrue(text, text.contains("HELLO 42"));

        pick(ocr, 1);
        byte[] pdf = shared(waitStarted(ocr), ".pdf");
        PdfReader reader = new PdfReader(pdf);
        // STSong-Light through UniGB-UCS2-H: the page shows the text's UCS-2 codes.
        String page = new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1);
        // The text is encoded as UTF-16BE and those bytes are read as ISO-8859-1, which gives one
        // char per byte. This matches the page stream, which is decoded the same way, so 'H' is
        // looked for as the two chars 0x00 0x48.
        assertTrue(page, page.contains(new String(text.getBytes(StandardCharsets.UTF_16BE), StandardCharsets.ISO_8859_1)));
        // The font the page registers as F1 must be that CJK font with the UCS-2 encoding.
        assertEquals("/STSong-Light-UniGB-UCS2-H", reader.getPageN(1).getAsDict(PdfName.RESOURCES)
                .getAsDict(PdfName.FONT).getAsDict(new PdfName("F1")).get(PdfName.BASEFONT).toString());
    }

    @Test
    public void pdfOfAnEmptyTextAsksForText() throws Exception {
        // The stored record has empty content, so the PDF row must refuse to export.
        OcrResultActivity ocr = reopen("");
        pick(ocr, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartAppTest.findText(dialog.getWindow().getDecorView(), "识别的文字不能为空！"));
        // Queued work gets to run first, so a chooser started late would still be caught by the
        // null check.
        idle();
        assertNull(shadowOf(ocr).getNextStartedActivity());
    }

    @Test
    public void txtHoldsTheTextInUtf8() throws Exception {
        // A second line checks that the line break survives into the file.
        OcrResultActivity ocr = reopen(TEXT + "\n第二行");
        pick(ocr, 2);
        assertEquals(TEXT + "\n第二行", new String(shared(waitStarted(ocr), ".txt"), StandardCharsets.UTF_8));
    }

    @Test
    public void wordIsTheTemplateWithTheTextAdded() throws Exception {
        OcrResultActivity ocr = reopen(TEXT);
        pick(ocr, 3);
        byte[] word = shared(waitStarted(ocr), ".doc");
        String text = new HWPFDocument(new ByteArrayInputStream(word)).getRange().text();
        // The template is read from the word.doc asset with the same HWPF parser as the export.
        String template = new HWPFDocument(ctx().getAssets().open("word.doc")).getRange().text();
        // The template's last character is left out of the prefix check: for a template of n
        // characters, only the export's first n-1 must match.
        assertTrue(text, text.startsWith(template.substring(0, template.length() - 1)));
        assertTrue(text, text.contains(TEXT));
    }

    @Test
    public void imageGoesToTheAlbumOrIsShared() throws Exception {
        OcrResultActivity ocr = reopen(TEXT);
        ShadowContentResolver media = shadowOf(ctx().getContentResolver());
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The content uri with row id 1 is registered to capture whatever the app writes to the
        // first image row it inserts.
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), stored);
        pick(ocr, 0);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        assertEquals("pic.jpg", row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // The album copy keeps the full 900-pixel width that writeText draws.
        assertEquals(900, BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()).getWidth());

        pick(ocr, 4);
        byte[] image = shared(waitStarted(ocr), ".jpg");
        // The shared image must be exactly as long as the stored picture file.
        assertEquals(new File(ocr.imagePath).length(), image.length);
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Reopens a stored record as the document list does. */
    static OcrResultActivity reopen(String text) throws Exception {
        ScanItem item = new ScanItem();
        // The picture is written to ImageUtils' storage folder, not the files folder, as a stored
        // record would be.
        item.setImagePath(drawImage(ImageUtils.getStorageDir(), "HELLO 42"));
        item.setSort(0);
        item.setContent(text);
        Bundle data = new Bundle();
        data.putSerializable("fileBean", item);
        // The record goes in a Bundle under "fileBean", inside the "data" extra, with isNew set to
        // 1.
        Intent intent = new Intent(ctx(), OcrResultActivity.class).putExtra("data", data).putExtra("isNew", 1);
        return Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
    }

    static String drawImage(String dir, String text) throws Exception {
        // Both callers use the name pic.jpg, so a later draw into the same folder overwrites the
        // earlier one.
        File file = new File(dir, "pic.jpg");
        writeText(file, text, Bitmap.CompressFormat.JPEG);
        return file.getAbsolutePath();
    }

    /** Taps the export button, then the row at position in the list it shows. */
    static void pick(OcrResultActivity ocr, int position) {
        ocr.findViewById(R.id.export).performClick();
        idle();
        // The list is looked up in the most recently shown dialog. getChildAt counts from 0 over
        // the rows that are laid out.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_items);
        rows.getChildAt(position).performClick();
        idle();
    }

    /** The file a chooser shares, read through its FileProvider uri as the receiving app would. */
    static byte[] shared(Intent chooser, String suffix) throws Exception {
        // A chooser must wrap an ACTION_SEND intent that carries the file as EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri must come from the app's FileProvider authority. Its path must end with the
        // expected extension.
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.tordevik.scanner.fileprovider/"));
        assertTrue(uri.toString(), uri.getPath().endsWith(suffix));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reading through the content resolver checks that the provider can map the uri back to a
        // real file.
        try (InputStream in = ctx().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static Intent waitStarted(Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it took.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored at once; the wait
        // lasts up to 60 seconds.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 60);
        return started[0];
    }
}
