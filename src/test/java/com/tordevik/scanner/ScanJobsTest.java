/*
 * Tests the crop, file-scan and ID-card jobs from the home screen with drawn bitmaps: a 600x400
 * photo of four coloured quarters under a white text band, and plain 673x425 cards. Camera, crop,
 * documents list and share chooser are played by hand, each screen's result code and intent passed
 * back to the activity that asked. Filter output is judged by sampling pixels against a rule per
 * filter index, records through DocDao by sort (4 file scans, 5 ID cards), and PDFs by decoding
 * the image streams of their first page. Every test starts with fresh storage, the agreement set
 * and the image storage directory emptied.
 */
package com.tordevik.scanner;

import static com.tordevik.scanner.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.AgreementPrefs;
import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import app.doc.db.DocDao;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.tordevik.scanner.Activity.CropImgActivity;
import com.tordevik.scanner.Activity.FileScanActivity;
import com.tordevik.scanner.Activity.HomeActivity;
import com.tordevik.scanner.Activity.IdMakeActivity;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.Fragment.DocFragment;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** From the home screen: 图像裁剪 (crop, then the file scan with its filters, exports, records, OCR) and 证件制作. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /**
     * Opaque quarter colours for photo(); assertNear allows 24 per channel, which covers the JPEG
     * round trips each picture makes.
     */
    static final int RED = 0xFFE00000, GREEN = 0xFF00A000, BLUE = 0xFF0000E0, YELLOW = 0xFFE0E000;

    @Before
    public void setUp() throws Exception {
        freshStorage();
        AgreementPrefs.setAgreed(RuntimeEnvironment.getApplication(), true);
        // listFiles returns null when the directory does not exist, so this relies on freshStorage
        // leaving the storage directory in place.
        for (File f : new File(ImageUtils.getStorageDir()).listFiles()) f.delete();
    }

    @Test
    public void cropTurnsCutsReturnsOrLeavesAfterAsking() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        Intent cropAsk = cameraAnswers(home, R.id.crop, photo());
        CropImgActivity crop = open(CropImgActivity.class, cropAsk);
        click(crop, R.id.rotate_left);
        // A turn left makes the 600x400 photo 400x600 and carries the red top-left quarter to the
        // bottom-left, hence red at (20, 580).
        assertSize(crop.cropView.source, 400, 600);
        assertNear(RED, crop.cropView.source.getPixel(20, 580));
        click(crop, R.id.rotate_right);
        click(crop, R.id.rotate_right);
        assertSize(crop.cropView.source, 400, 600);
        // Two right turns after one left are one right turn from the start: red now sits
        // top-right, at (380, 20).
        assertNear(RED, crop.cropView.source.getPixel(380, 20));
        // a finger takes each corner in to the middle part of the turned picture
        float[][] moves = {{0, 0, 100, 150}, {400, 0, 300, 150}, {400, 600, 300, 450}, {0, 600, 100, 450}};
        for (float[] m : moves) drag(crop.cropView, m);
        click(crop, R.id.confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals("scan", result.getStringExtra("contentType"));
        String path = cropAsk.getStringExtra("img");
        // The crop writes back over the path it was given in the request's img extra.
        assertEquals(path, result.getStringExtra("outputFilePath"));
        Bitmap out = BitmapFactory.decodeFile(path);
        // The middle of the turned picture holds the four quarters met there; the output may be
        // off by two pixels each way.
        assertTrue(out.getWidth() + "x" + out.getHeight(), Math.abs(out.getWidth() - 200) <= 2 && Math.abs(out.getHeight() - 300) <= 2);
        // Turned right, the old bottom-left yellow quarter is top-left and the old top-right green
        // one bottom-right.
        assertNear(YELLOW, out.getPixel(10, 10));
        assertNear(GREEN, out.getPixel(190, 290));
        shadowOf(home).receiveResult(cropAsk, Activity.RESULT_OK, result);
        Intent next = started(home, FileScanActivity.class);
        assertEquals(path, next.getStringExtra("img"));
        // Feeding the crop result to the home screen starts the file scan on the same path with
        // sort 4.
        assertEquals(4, next.getIntExtra("sort", -1));

        // A second crop screen on the same request checks leaving: cancel keeps it open, the
        // system back then confirmed by the exit button finishes it with RESULT_CANCELED.
        CropImgActivity back = open(CropImgActivity.class, cropAsk);
        click(back, R.id.back);
        TextView leave = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok);
        assertEquals("退出", leave.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(back.isFinishing());
        back.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void filtersAreComputedShownMarkedAndKept() throws Exception {
        FileScanActivity scan = scanScreen();
        // Filter 0 is picked last so the original is also reached after another filter is shown.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            Bitmap shown = pickFilter(scan, i);
            assertEquals(scan.filterBitmaps[i], shown);
            int marked = 0;
            for (int k = 0; k < 5; k++) {
                View icon = scan.rlv_filter.getChildAt(k).findViewById(R.id.iv_filter);
                // Each icon marked as selected sets its bit; for i = 3 exactly one bit must be
                // set, giving 8.
                if (shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.filter_bg_selected) marked |= 1 << k;
            }
            assertEquals(1 << i, marked);
            checkFilter(i, scan.originalBitmap, shown);
        }
        // Filter 2 was computed earlier in the loop, so picking it again must reuse that bitmap at
        // once without loading.
        Bitmap bw = scan.filterBitmaps[2];
        scan.rlv_filter.getChildAt(2).performClick();
        assertFalse(scan.loading);
        assertEquals(bw, shown(scan.iv_center));
    }

    @Test
    public void exportsTheFilteredImageToTheMediaStoreAndAsPdf() throws Exception {
        FileScanActivity scan = scanScreen();
        pickFilter(scan, 4);
        // Export item 0 saves the filtered image next to the scan as filePath_filter.jpg and
        // inserts it into the media store.
        chooseExport(scan, 0);
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 120);
        checkFilter(4, scan.originalBitmap, BitmapFactory.decodeFile(scan.filePath + "_filter.jpg"));
        ShadowContentResolver.InsertStatement insert = shadowOf(scan.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Export item 1 sends a one-page PDF through the share chooser.
        chooseExport(scan, 1);
        PdfReader pdf = sharedPdf(scan);
        assertEquals(1, pdf.getNumberOfPages());
        List<Bitmap> images = pdfImages(pdf);
        assertEquals(1, images.size());
        checkFilter(4, scan.originalBitmap, images.get(0));
    }

    @Test
    public void leavingSavesARecordThatReopensWithItsFilterAndUpdates() throws Exception {
        FileScanActivity scan = scanScreen();
        pickFilter(scan, 4);
        click(scan, R.id.back_btn);
        assertTrue(scan.isFinishing());
        // Leaving saves one sort-4 row: the scan path as image path, and the filtered image in its
        // own file as filter path.
        ScanItem row = onlyRow(scan, 4);
        assertTrue(row.getTitle(), row.getTitle().startsWith("文件扫描-"));
        assertEquals(4, row.getFilterId());
        assertEquals(scan.filePath, row.getImagePath());
        checkFilter(4, scan.originalBitmap, BitmapFactory.decodeFile(row.getFilterPath()));

        // Reopening from the list must restore the saved filter as selected and shown.
        FileScanActivity again = open(FileScanActivity.class, fromDocumentsList(0));
        assertEquals(4, again.filterAdapter.selectedIndex);
        checkFilter(4, scan.originalBitmap, shown(again.iv_center));
        pickFilter(again, 2);
        click(again, R.id.back_btn);
        // Leaving again after picking filter 2 updates the same row in place.
        row = onlyRow(scan, 4);
        assertEquals(2, row.getFilterId());
        checkFilter(2, scan.originalBitmap, BitmapFactory.decodeFile(row.getFilterPath()));

        // a second scan of another picture, left in grey, is a record of its own, listed first
        FileScanActivity second = scanScreen(Bitmap.createScaledBitmap(photo(), 360, 540, true));
        pickFilter(second, 4);
        click(second, R.id.back_btn);
        assertEquals(2, new DocDao(scan).queryBySort(4).size());
        // Row 0 holds the second scan, so the list shows the newest record first.
        checkFilter(4, second.originalBitmap, shown(open(FileScanActivity.class, fromDocumentsList(0)).iv_center));
        checkFilter(2, scan.originalBitmap, shown(open(FileScanActivity.class, fromDocumentsList(1)).iv_center));
        RecyclerView rows = documentRows(open(HomeActivity.class, null));
        for (int i = 0; i < 2; i++) {
            ImageView cover = rows.getChildAt(i).findViewById(R.id.iv_cover);
            // A cover may still be missing after layout, so each one is waited for.
            waitFor(() -> cover.getDrawable() != null, 30);
            Bitmap b = shown(cover);
            // A quarter of the way in lies in the red quarter, away from the white band; a grey of
            // that red is neither black nor white, but the black-and-white filter turns it to one
            // of them.
            int p = b.getPixel(b.getWidth() / 4, b.getHeight() / 4);
            // row 1, the first scan, in 黑白; row 0, the second, in 灰度
            assertEquals(Integer.toHexString(p), i == 1, blackOrWhite(p));
        }

        // With the first record's filter file deleted, reopening it must fall back to filter 0 and
        // the original picture.
        assertTrue(new File(row.getFilterPath()).delete());
        FileScanActivity third = open(FileScanActivity.class, fromDocumentsList(1));
        assertEquals(0, third.filterIndex);
        checkFilter(0, scan.originalBitmap, shown(third.iv_center));
    }

    /** Back saves; the stop that follows, with the app in the background, saves the same record again. */
    @Test
    public void backThenAStopInTheBackgroundKeepOneRecordEach() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        cropAnswers(home, cameraAnswers(home, R.id.crop, photo()));
        ActivityController<FileScanActivity> scan =
                Robolectric.buildActivity(FileScanActivity.class, started(home, FileScanActivity.class)).setup();
        click(home, R.id.sharecard);
        ActivityController<IdMakeActivity> id =
                Robolectric.buildActivity(IdMakeActivity.class, started(home, IdMakeActivity.class)).setup();
        // Both screens stay open together, so their back and stop steps interleave.
        takeSide(id.get(), R.id.rl_front, Color.BLUE);
        takeSide(id.get(), R.id.rl_back, Color.RED);
        // From here every stop counts as a stop in the background.
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        click(scan.get(), R.id.back_btn);
        scan.pause().stop();
        click(id.get(), R.id.back);
        id.pause().stop();
        onlyRow(home, 4);
        onlyRow(home, 5);
    }

    @Test
    public void ocrButtonOpensTheScannedImage() throws Exception {
        FileScanActivity scan = scanScreen();
        // The OCR button hands the scan path over with the scan extra, which makes the result
        // screen close without saving.
        click(scan, R.id.btn_ocr);
        Intent ocr = started(scan, OcrResultActivity.class);
        assertEquals(scan.filePath, ocr.getStringExtra("img"));
        assertTrue(ocr.getBooleanExtra("scan", false));
    }

    @Test
    public void eachSideIsRoundedAndBothMakeATwoImagePdf() throws Exception {
        IdMakeActivity id = idScreen();
        click(id, R.id.bt_make);
        assertEquals("请拍摄正反身份证照片", ShadowToast.getTextOfLatestToast());
        takeSide(id, R.id.rl_front, Color.BLUE);
        assertEquals(View.VISIBLE, id.iv_front.getVisibility());
        checkCard(Color.BLUE, BitmapFactory.decodeFile(id.frontImagePath));
        checkCard(Color.BLUE, shown(id.iv_front));
        // Without the reset the assert below could pass on the earlier toast.
        ShadowToast.reset();
        click(id, R.id.bt_make);
        assertEquals("请拍摄正反身份证照片", ShadowToast.getTextOfLatestToast());
        takeSide(id, R.id.rl_back, Color.RED);
        checkCard(Color.RED, BitmapFactory.decodeFile(id.backImagePath));
        click(id, R.id.bt_make);
        PdfReader pdf = sharedPdf(id);
        assertEquals(1, pdf.getNumberOfPages());
        List<Bitmap> images = pdfImages(pdf);
        assertEquals(2, images.size());
        // near maps each sample to RED, BLUE or 0, and only one red and one blue image sum to RED
        // + BLUE, in either order.
        assertEquals(Color.RED + Color.BLUE, near(images.get(0).getPixel(336, 100)) + near(images.get(1).getPixel(336, 100)));
    }

    @Test
    public void leavingKeepsBothSidesOnThePosterAndReopensThem() throws Exception {
        IdMakeActivity id = idScreen();
        takeSide(id, R.id.rl_front, Color.BLUE);
        takeSide(id, R.id.rl_back, Color.RED);
        click(id, R.id.back);
        assertTrue(id.isFinishing());
        ScanItem row = onlyRow(id, 5);
        assertTrue(row.getTitle(), row.getTitle().startsWith("证件制作-"));
        assertEquals(id.frontImagePath, row.getImagePath());
        assertEquals(id.backImagePath, row.getFilterPath());
        // pafPath holds a poster drawn on the id_poster_bg resource, at that resource's size.
        Bitmap poster = BitmapFactory.decodeFile(row.getPafPath());
        Bitmap bg = BitmapFactory.decodeResource(id.getResources(), R.mipmap.id_poster_bg);
        assertSize(poster, bg.getWidth(), bg.getHeight());
        // each side shows whole on the poster: neither covers the other
        int blue = 0, red = 0;
        int[] px = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(px, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        for (int p : px) {
            blue += near(p) == Color.BLUE ? 1 : 0;
            red += near(p) == Color.RED ? 1 : 0;
        }
        // The expected area of one card drawn at 0.6 of the poster width with the card's 673:425
        // shape; with a width of 1000 this is 600 x 379, about 227,000 pixels.
        double side = bg.getWidth() * 0.6 * bg.getWidth() * 0.6 * 425 / 673;
        // The bounds differ per side: blue must show at least 90% of that area and red at least
        // 80%.
        assertTrue(blue + " blue, " + red + " red of " + side, blue > 0.9 * side && red > 0.8 * side);

        // Reopening the card record restores both sides, and leaving again updates rather than
        // adds.
        IdMakeActivity again = open(IdMakeActivity.class, fromDocumentsList(0));
        assertEquals(View.VISIBLE, again.iv_front.getVisibility());
        assertEquals(View.VISIBLE, again.iv_back.getVisibility());
        checkCard(Color.BLUE, shown(again.iv_front));
        checkCard(Color.RED, shown(again.iv_back));
        click(again, R.id.back);
        onlyRow(id, 5);
    }

    static IdMakeActivity idScreen() {
        HomeActivity home = open(HomeActivity.class, null);
        click(home, R.id.sharecard);
        return open(IdMakeActivity.class, started(home, IdMakeActivity.class));
    }

    /** Plays the camera for a side with a card of that colour and confirms its crop. */
    static void takeSide(IdMakeActivity id, int side, int colour) throws Exception {
        // The card's size matches checkCard; its white text sits low, away from the sample point
        // (336, 100) and the corners.
        Bitmap card = Bitmap.createBitmap(673, 425, Bitmap.Config.ARGB_8888);
        card.eraseColor(colour);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(80);
        new Canvas(card).drawText("ID 42", 200, 380, p);
        // Each side goes through the camera and then an untouched crop, as on the device.
        cropAnswers(id, cameraAnswers(id, side, card));
    }

    /** The card's colour inside, white in its rounded-off corners. */
    static void checkCard(int colour, Bitmap b) {
        // (2, 2) and (670, 422) lie in the corners that rounding turns white.
        assertSize(b, 673, 425);
        assertNear(colour, b.getPixel(336, 100));
        assertNear(Color.WHITE, b.getPixel(2, 2));
        assertNear(Color.WHITE, b.getPixel(670, 422));
    }

    /** Pure red or blue for a pixel near it, else 0. */
    static int near(int p) {
        // Red needs red over 200, green under 55 and blue under 60; 0xFFE00000 gives 224, 0, 0 and
        // counts as RED.
        if (Math.min(Color.red(p), 255 - Color.green(p)) > 200 && Color.blue(p) < 60) return Color.RED;
        return Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60 ? Color.BLUE : 0;
    }

    /** Four coloured quarters (red, green / yellow, blue) under a white band with black text. */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colours = {RED, GREEN, YELLOW, BLUE};
        for (int i = 0; i < 4; i++) {
            p.setColor(colours[i]);
            // i % 2 picks the column and i / 2 the row: red top-left, green top-right, yellow
            // bottom-left, blue bottom-right, each 300x200.
            c.drawRect(i % 2 * 300, i / 2 * 200, i % 2 * 300 + 300, i / 2 * 200 + 200, p);
        }
        p.setColor(Color.WHITE);
        // The white band spans the middle of all four quarters, from y 150 to 250.
        c.drawRect(75, 150, 525, 250, p);
        p.setColor(Color.BLACK);
        p.setTextSize(66);
        c.drawText("SCAN 42", 120, 224, p);
        return b;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent started(Activity a, Class<?> type) {
        // Takes the next plain start off the shadow and fails if it is for any other class.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the button, plays the camera screen and the device's camera for the host; returns what the host asks next. */
    static Intent cameraAnswers(Activity host, int button, Bitmap picture) throws Exception {
        click(host, button);
        Intent asked = started(host, CameraActivity.class);
        CameraActivity camera = open(CameraActivity.class, asked);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(asked.getStringExtra("outputFilePath"))) {
            // Written as JPEG at quality 95 before the capture answer, so the camera screen finds
            // the file.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(host).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Returns the host's next request, which in these tests is the crop request.
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Confirms the crop screen the host asked for as it stands and hands its answer back. */
    static void cropAnswers(Activity host, Intent cropAsk) {
        CropImgActivity crop = open(CropImgActivity.class, cropAsk);
        // Confirms the default crop area untouched.
        click(crop, R.id.confirm);
        shadowOf(host).receiveResult(cropAsk, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    static FileScanActivity scanScreen() throws Exception {
        return scanScreen(photo());
    }

    static FileScanActivity scanScreen(Bitmap picture) throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        cropAnswers(home, cameraAnswers(home, R.id.crop, picture));
        return open(FileScanActivity.class, started(home, FileScanActivity.class));
    }

    /** The intent the documents tab sends for a row of its 全部 page. */
    static Intent fromDocumentsList(int row) {
        // A fresh home screen each call, so the list is read from the current database.
        HomeActivity home = open(HomeActivity.class, null);
        documentRows(home).getChildAt(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The rows of the documents tab's 全部 page, laid out. */
    static RecyclerView documentRows(HomeActivity home) {
        for (View t : home.navigationBar.getTouchables()) {
            // Clicks whatever touchable StartAppTest.findText matches to 文档.
            if (StartAppTest.findText(t, "文档")) t.performClick();
        }
        idle();
        // The documents tab is fragments index 1; its current page holds the list.
        RecyclerView rows = ((DocFragment) home.fragments.get(1)).currentPage.getView().findViewById(R.id.rv_list);
        // Without layout the list has no child rows for getChildAt.
        layout(home);
        return rows;
    }

    static ScanItem onlyRow(Activity a, int sort) {
        List<ScanItem> rows = new DocDao(a).queryBySort(sort);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Layout first so the filter list has child views to click.
     */
    static Bitmap pickFilter(FileScanActivity scan, int i) throws Exception {
        layout(scan);
        scan.rlv_filter.getChildAt(i).performClick();
        // Waits until loading ends and the filter's bitmap is cached; 120 is the limit passed to
        // waitFor.
        waitFor(() -> !scan.loading && scan.filterBitmaps[i] != null, 120);
        // Laid out again so the selection and the shown image are current before they are read.
        layout(scan);
        assertEquals(i, scan.filterAdapter.selectedIndex);
        return shown(scan.iv_center);
    }

    static void chooseExport(FileScanActivity scan, int item) {
        click(scan, R.id.btn_export);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_items)).getChildAt(item).performClick();
    }

    /** The PDF that the share chooser the activity starts sends. */
    static PdfReader sharedPdf(Activity a) throws Exception {
        // A one-slot array lets the lambda keep the chooser between polls; any other started
        // intents are drained and dropped.
        Intent[] got = new Intent[1];
        waitFor(() -> {
            for (Intent i; got[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) got[0] = i;
            }
            return got[0] != null;
        }, 120);
        // The chooser wraps the send intent, whose stream uri's last segment names the PDF file in
        // the storage directory.
        Uri uri = got[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        return new PdfReader(new File(ImageUtils.getStorageDir(), uri.getLastPathSegment()).getPath());
    }

    static List<Bitmap> pdfImages(PdfReader reader) throws Exception {
        List<Bitmap> list = new ArrayList<>();
        // Only page 1's XObject resources are read, and only those of subtype Image are kept.
        PdfDictionary res = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(1).get(PdfName.RESOURCES));
        PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject(res.get(PdfName.XOBJECT));
        for (PdfName key : xobjects.getKeys()) {
            PRStream s = (PRStream) PdfReader.getPdfObject(xobjects.get(key));
            if (PdfName.IMAGE.equals(s.get(PdfName.SUBTYPE))) {
                // The raw, undecoded stream is passed to BitmapFactory, so this reads only images
                // stored as JPEG; any other encoding decodes to null.
                byte[] jpeg = PdfReader.getStreamBytesRaw(s);
                list.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            }
        }
        return list;
    }

    /** 原图 unchanged, 增亮 each channel up by 50, 黑白 only black or white, 锐化 red, white or black, 灰度 grey. */
    static void checkFilter(int filter, Bitmap orig, Bitmap out) {
        // Samples every 17th pixel from 3 on both axes; on 600x400 that is 36 x 24 = 864 points,
        // of which more than 100 must change for any filter but 0.
        assertSize(out, orig.getWidth(), orig.getHeight());
        int changed = 0;
        for (int y = 3; y < orig.getHeight(); y += 17) {
            for (int x = 3; x < orig.getWidth(); x += 17) {
                int a = orig.getPixel(x, y), b = out.getPixel(x, y);
                int r = Color.red(b), g = Color.green(b), bl = Color.blue(b);
                if (a != b) changed++;
                if (filter == 0) assertNear(a, b);
                // Brightening adds 50 per channel capped at 255: red 0xE00000 becomes 255, 50, 50.
                if (filter == 1) assertNear(Color.rgb(Math.min(255, Color.red(a) + 50), Math.min(255, Color.green(a) + 50), Math.min(255, Color.blue(a) + 50)), b);
                if (filter == 2) assertTrue(Integer.toHexString(b), blackOrWhite(b));
                // Sharpening may also leave a pure red, red over 243 with green and blue under 12.
                if (filter == 3) assertTrue(Integer.toHexString(b), blackOrWhite(b) || r > 243 && g < 12 && bl < 12);
                // Grey allows a spread of 8 between channels for rounding and JPEG noise.
                if (filter == 4) assertTrue(Integer.toHexString(b), Math.abs(r - g) <= 8 && Math.abs(g - bl) <= 8);
            }
        }
        assertTrue(filter == 0 || changed > 100);
    }

    static boolean blackOrWhite(int p) {
        int r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
        // True when every channel is under 12 or every channel is over 243.
        return Math.max(r, Math.max(g, bl)) < 12 || Math.min(r, Math.min(g, bl)) > 243;
    }

    static void assertNear(int expected, int actual) {
        // Compares only the blue, green and red bytes, each within 24; alpha is ignored.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 24);
        }
    }

    static void assertSize(Bitmap b, int w, int h) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** A finger drag on the crop view from one point of its picture (in the picture's pixels) to another. */
    static void drag(CropImageView v, float[] m) {
        // Turns picture pixels into drawable pixels, then the image matrix maps them to view
        // coordinates, plus padding.
        float scale = v.getDrawable().getIntrinsicWidth() / (float) v.source.getWidth();
        float[] p = {m[0] * scale, m[1] * scale, m[2] * scale, m[3] * scale};
        v.getImageMatrix().mapPoints(p);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down goes at the start point; move and up go at the end point.
            int at = i == 0 ? 0 : 2;
            MotionEvent e = MotionEvent.obtain(0, i, actions[i], p[at] + v.getPaddingLeft(), p[at + 1] + v.getPaddingTop(), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static void layout(Activity a) {
        idle();
        View root = a.getWindow().getDecorView();
        // A fixed 1080x1920 exact measure gives every list and image view a size; idle before and
        // after lets posted work land around the layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
