/*
 * Robolectric tests that drive HomeActivity's document tab through its views, against a real
 * DocDao database and real image files. Each test writes colored JPEGs and records, opens the tab,
 * and taps rows and buttons. It then checks the rows, the started intents, toasts, dialogs, files
 * and database rows. JobSupport supplies freshStorage, idle and waitFor. Every record's title
 * names its sort, for example 扫描-4, so the asserted lists show both order and type.
 */
package com.tordevik.scanner;

import static com.tordevik.scanner.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.utils.AgreementPrefs;
import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import app.doc.db.DocDao;
import com.lowagie.text.pdf.PdfReader;
import com.tordevik.scanner.Activity.FileScanActivity;
import com.tordevik.scanner.Activity.HomeActivity;
import com.tordevik.scanner.Activity.IdMakeActivity;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.Fragment.DocFragment;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The jobs of HomeActivity's 文档 tab: list, open, select, share, export and delete records. */
@RunWith(RobolectricTestRunner.class)
public class DocJobsTest {
    /**
     * Indexed by sort: TITLES[4] is the title given to a sort 4 record, and the number after the
     * dash repeats the sort.
     */
    static final String[] TITLES = {"拍照-0", "相册-1", "表格-2", "手写-3", "扫描-4", "证件-5"};
    /**
     * These three fields are set by openDocTab and are null until a test calls it.
     */
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    DocFragment doc;

    @Before
    public void pointStorageAtThisTest() throws Exception {
        // Runs before every test, so each starts from empty storage. Marking the agreement
        // accepted lets HomeActivity start as it does for a user who has agreed.
        freshStorage();
        AgreementPrefs.setAgreed(RuntimeEnvironment.getApplication(), true);
    }

    /** A solid picture of one colour, so a cover shows which file it came from. */
    static String image(String name, int color) throws Exception {
        // The picture is 200x120 in one solid color. JPEG at quality 90 shifts the color a little,
        // which assertColor allows for.
        Bitmap bmp = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File file = new File(ImageUtils.getStorageDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Saves through a fresh DocDao and keeps the id insert returns, so later assertions can
     * compare ids.
     */
    static ScanItem record(int sort, String image, String filter, String paf) {
        ScanItem item = new ScanItem();
        item.setSort(sort);
        item.setTitle(TITLES[sort]);
        item.setContent("内容" + sort);
        item.setImagePath(image);
        item.setFilterPath(filter);
        item.setPafPath(paf);
        item.setId(new DocDao(RuntimeEnvironment.getApplication()).insert(item));
        return item;
    }

    /** Records of sort 0 (photo), 4 (file scan: gray source, red filter) and 5 (ID card: blue poster). */
    static ScanItem[] threeRecords() throws Exception {
        // Inserted in the order 0, 4, 5, so the list shows 证件-5, 扫描-4, 拍照-0; row indexes in later
        // tests follow that order.
        return new ScanItem[]{record(0, image("p.jpg", Color.GREEN), "", ""),
                record(4, image("s.jpg", Color.GRAY), image("s_filter.jpg", Color.RED), ""),
                record(5, image("f.jpg", Color.GRAY), image("b.jpg", Color.GRAY), image("poster.jpg", Color.BLUE))};
    }

    void openDocTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        ((View) home.navigationBar.tabTitles.get(1).getParent()).performClick();
        idle();
        // Index 1 matches the tab that was clicked.
        doc = (DocFragment) home.fragments.get(1);
    }

    void click(int id) {
        doc.getView().findViewById(id).performClick();
        idle();
    }

    RecyclerView list() {
        RecyclerView rv = doc.currentPage.getView().findViewById(R.id.rv_list);
        // A fixed 1080x1920 measure and layout makes the RecyclerView create and bind its rows, so
        // getChildAt finds them. All rows in these tests fit on one screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    List<String> titles() {
        RecyclerView rv = list();
        List<String> titles = new ArrayList<>();
        // Only laid-out rows are counted, which here is every row.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    void tapRow(int i) {
        list().getChildAt(i).performClick();
        idle();
    }

    static void assertColor(int expected, Drawable drawable) {
        Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
        // Samples the center pixel and accepts a difference under 40 per channel. That covers JPEG
        // and scaling shifts but stays far below the gap between the test colors.
        int pixel = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
    }

    @Test
    public void tabListsRecordsNewestFirstAndByType() throws Exception {
        threeRecords();
        int[] colors = {0, Color.CYAN, Color.MAGENTA, Color.YELLOW};
        // Sorts 1 to 3 are inserted after the first three, so they are the newest; colors[0] is
        // never used.
        for (int sort = 1; sort < 4; sort++) {
            record(sort, image("i" + sort + ".jpg", colors[sort]), "", "");
        }
        openDocTab();
        // Newest first: the insertion order 0, 4, 5, 1, 2, 3, reversed.
        assertEquals(List.of("手写-3", "表格-2", "相册-1", "证件-5", "扫描-4", "拍照-0"), titles());
        RecyclerView rv = list();
        // Row 4 is the sort 4 record, so its content is 内容4.
        assertEquals("内容4", ((TextView) rv.getChildAt(4).findViewById(R.id.tv_content)).getText().toString());
        // Sorts 0 to 3 show their image as the cover, sort 4 its red filter picture, and sort 5
        // its third path, the blue poster.
        int[] expected = {Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.BLUE, Color.RED, Color.GREEN};
        for (int i = 0; i < expected.length; i++) {
            ImageView cover = list().getChildAt(i).findViewById(R.id.iv_cover);
            // Covers load asynchronously, so the test waits for a drawable before reading it.
            waitFor(() -> cover.getDrawable() != null, 30);
            assertColor(expected[i], cover.getDrawable());
        }
        String[] tabs = {"全部", "拍照识别", "相册识别", "表格识别", "手写识别", "文件扫描", "证件制作"};
        // Tab n lists only sort n - 1; tab 0 is 全部.
        for (int tab = 1; tab <= 6; tab++) {
            assertEquals(tabs[tab], doc.tabLayout.getTabAt(tab).getText().toString());
            doc.tabLayout.getTabAt(tab).select();
            idle();
            assertEquals(List.of(TITLES[tab - 1]), titles());
        }
        record(1, image("new.jpg", Color.CYAN), "", "");
        // Pausing and resuming reloads the lists. The selected tab 6 is kept, so it still lists
        // only 证件-5, while tab 2 now holds both sort 1 records.
        controller.pause().resume();
        idle();
        assertEquals(List.of("证件-5"), titles());
        doc.tabLayout.getTabAt(2).select();
        idle();
        assertEquals(List.of("相册-1", "相册-1"), titles());
    }

    @Test
    public void tappingARecordOpensItsScreen() throws Exception {
        ScanItem[] items = threeRecords();
        openDocTab();
        // Row 2 is 拍照-0, which opens OcrResultActivity; the started intent is replayed to check
        // that the screen received the record's content.
        tapRow(2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), intent.getComponent().getClassName());
        OcrResultActivity ocr = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();
        assertEquals("内容0", ocr.et_content.getText().toString());

        // Row 1, the file scan record, opens FileScanActivity showing the red filter picture, not
        // the gray source.
        tapRow(1);
        intent = shadowOf(home).getNextStartedActivity();
        FileScanActivity scan = Robolectric.buildActivity(FileScanActivity.class, intent).setup().get();
        assertColor(Color.RED, scan.iv_center.getDrawable());

        // Row 0, the ID card record, loads its image as the gray front and passes the filter path
        // as the back.
        tapRow(0);
        intent = shadowOf(home).getNextStartedActivity();
        IdMakeActivity id = Robolectric.buildActivity(IdMakeActivity.class, intent).setup().get();
        assertColor(Color.GRAY, new BitmapDrawable(id.frontBitmap));
        assertEquals(items[2].getFilterPath(), id.backImagePath);

        // With the source image gone, the tap only shows the toast 图片源文件不存在 and starts nothing.
        new File(items[1].getImagePath()).delete();
        tapRow(1);
        assertEquals("图片源文件不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Per row: x checked, o unchecked, - no check mark; the same from the holders' flags after the slash. */
    String checks() {
        // For example "oxo/oxo" means row 1 shows the checked mipmap and only its holder flag is
        // set; both halves must agree while select mode is on.
        RecyclerView rv = list();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ImageView check = rv.getChildAt(i).findViewById(R.id.iv_check);
            marks.append(check.getVisibility() != View.VISIBLE ? '-'
                    : shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.item_checked ? 'x' : 'o');
        }
        marks.append('/');
        // All of itemStates is read, not just the visible rows, so flags stay visible even when
        // the marks are hidden.
        for (int i = 0; i < doc.itemStates.size(); i++) marks.append(doc.itemStates.get(i).isSelected() ? 'x' : 'o');
        return marks.toString();
    }

    @Test
    public void selectModeTogglesRowsAndSelectAll() throws Exception {
        threeRecords();
        openDocTab();
        // Select mode relabels the button 取消 and shows the action bar.
        click(R.id.select_bnt);
        assertEquals("取消", doc.selectButton.getText().toString());
        assertEquals(View.VISIBLE, doc.llAction.getVisibility());
        assertEquals("ooo/ooo", checks());
        // In select mode a tap toggles the row and opens no screen.
        tapRow(1);
        assertEquals("oxo/oxo", checks());
        assertNull(shadowOf(home).getNextStartedActivity());
        tapRow(1);
        assertEquals("ooo/ooo", checks());
        click(R.id.select_all);
        assertEquals("xxx/xxx", checks());
        assertEquals("全不选", doc.selectAllButton.getText().toString());
        click(R.id.select_all);
        assertEquals("ooo/ooo", checks());
        assertEquals("全选", doc.selectAllButton.getText().toString());
        // Checking every row by hand also switches the button to 全不选, just as select_all does.
        for (int i = 0; i < 3; i++) tapRow(i);
        assertEquals("全不选", doc.selectAllButton.getText().toString());
        click(R.id.select_bnt);
        assertEquals("选择", doc.selectButton.getText().toString());
        assertEquals("全选", doc.selectAllButton.getText().toString());
        assertEquals(View.GONE, doc.llAction.getVisibility());
        // Leaving select mode hides the marks but, as this line pins, keeps the holder flags set.
        assertEquals("---/xxx", checks());
    }

    @Test
    public void shareAndExportTheSelectedImages() throws Exception {
        threeRecords();
        openDocTab();
        click(R.id.select_bnt);
        click(R.id.select_all);
        // Share sends the selected rows' pictures in list order, through a chooser that wraps
        // ACTION_SEND_MULTIPLE.
        click(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Every uri must come from the app's FileProvider authority.
            assertEquals("com.tordevik.scanner.fileprovider", uri.getAuthority());
            names.add(uri.getLastPathSegment());
        }
        // One file per record: sort 5 shares its poster, sort 4 its filter picture, and sort 0 its
        // source image.
        assertEquals(List.of("poster.jpg", "s_filter.jpg", "p.jpg"), names);

        click(R.id.export);
        // Export finishes asynchronously, so the test waits for the share intent before reading
        // the PDF.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 30);
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        PdfReader reader = new PdfReader(new File(ImageUtils.getStorageDir(), pdf.getLastPathSegment()).getPath());
        // The PDF has one page per selected record.
        assertEquals(3, reader.getNumberOfPages());
        // The progress dialog must be closed by the time the share starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportOfARemovedImageSaysItFailed() throws Exception {
        ScanItem[] items = threeRecords();
        // Removing the photo's source makes the whole export fail.
        assertTrue(new File(items[0].getImagePath()).delete());
        openDocTab();
        click(R.id.select_bnt);
        click(R.id.select_all);
        click(R.id.export);
        // A failed export shows 导出失败, closes the progress dialog and starts no share.
        waitFor(() -> "导出失败".equals(ShadowToast.getTextOfLatestToast()), 30);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** One DocDao, as each screen keeps one, writes again after insert and deleteByIds have closed its database. */
    @Test
    public void oneDaoInsertsAgainAfterAnInsertOrADelete() {
        // Worked ids: record inserts the first row, and the dao adds a second and third, then
        // deletes the second. The fourth insert's id must exceed the second's, and sort 0 then
        // holds the first, third and fourth rows, three in all.
        ScanItem item = record(0, "a.jpg", "", "");
        DocDao dao = new DocDao(RuntimeEnvironment.getApplication());
        int second = dao.insert(item);
        dao.insert(item);
        dao.deleteByIds(new String[]{String.valueOf(second)});
        assertTrue(dao.insert(item) > second);
        assertEquals(3, dao.queryBySort(0).size());
    }

    @Test
    public void actionsWithNothingSelectedAskForASelection() throws Exception {
        threeRecords();
        openDocTab();
        click(R.id.select_bnt);
        // Each action is tried with nothing selected; ShadowToast.reset stops an earlier toast
        // from passing the check.
        for (int id : new int[]{R.id.share, R.id.export, R.id.delete}) {
            ShadowToast.reset();
            click(id);
            assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        // With nothing selected, delete asks nothing, so no dialog was ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteAsksThenRemovesFilesAndRows() throws Exception {
        ScanItem[] items = threeRecords();
        openDocTab();
        click(R.id.select_bnt);
        // Rows 0 and 1 are the ID card and file scan records, items[2] and items[1].
        tapRow(0);
        tapRow(1);
        click(R.id.delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must leave all three records and the poster file in place.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        // queryBySort(-1) returns records of every sort, as the counts of 3 here and 1 later show.
        assertEquals(3, new DocDao(home).queryBySort(-1).size());
        assertTrue(new File(items[2].getPafPath()).exists());

        click(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        // Confirming deletes each selected record's image, filter and poster files along with its
        // row.
        for (ScanItem item : new ScanItem[]{items[1], items[2]}) {
            for (String path : new String[]{item.getImagePath(), item.getFilterPath(), item.getPafPath()}) {
                assertFalse(path, new File(path).exists());
            }
        }
        assertTrue(new File(items[0].getImagePath()).exists());
        List<ScanItem> left = new DocDao(home).queryBySort(-1);
        assertEquals(1, left.size());
        assertEquals(items[0].getId(), left.get(0).getId());
        // The list refreshes at once, with no resume needed.
        assertEquals(List.of("拍照-0"), titles());
    }

    @Test
    public void actionsOnATypeTabTouchOnlyItsRows() throws Exception {
        ScanItem[] items = threeRecords();
        // A second, newer file scan record, so on tab 5 it is row 0 and the older one is row 1.
        record(4, image("s2.jpg", Color.GRAY), image("s2_filter.jpg", Color.RED), "");
        openDocTab();
        doc.tabLayout.getTabAt(5).select();
        idle();
        click(R.id.select_bnt);
        // Row 1 here is items[1]; positions count within the tab, not the full list.
        tapRow(1);
        click(R.id.share);
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of("s_filter.jpg"), List.of(uris.get(0).getLastPathSegment()));
        click(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertEquals(List.of("扫描-4"), titles());
        assertFalse(new File(items[1].getFilterPath()).exists());
        // Only the selected record is removed: items[0], items[2] and the new scan remain.
        assertEquals(3, new DocDao(home).queryBySort(-1).size());
    }
}
