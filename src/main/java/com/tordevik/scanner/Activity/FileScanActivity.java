/*
 * Shows one scanned picture, lets the user apply one of five filters to it, and saves the shown
 * result as a scan record in the database or exports it as an image or a PDF. onCreate either
 * restores a stored record or works on a copy of a fresh camera picture. Filter clicks go to
 * switchFilter, which shows a cached bitmap or starts a worker task whose UI-thread update later
 * fills the matching filterBitmaps slot. saveFilterRecord writes the current slot to disk and
 * inserts or updates the record; it runs on back press and when the app goes to the background or
 * the screen locks, and it is skipped while loading is set by a running task. filterIndex,
 * filterBitmaps, saveState and currentRecord are shared by all these paths.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.FilterAdapter;
import app.common.dialogs.ListDialog;
import app.common.base.dialogs.SpacingDecoration;
import app.common.utils.AppExitHelper;
import app.common.utils.DocumentExporter;
import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import app.common.utils.StatusBarHelper;
import app.doc.db.DocDao;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.DialogUIUtils;
import com.lowagie.text.DocumentException;
import app.ui.view.widget.tools.TimeStamps;
import com.tools.common.base.util.DensityUtil;

import com.tordevik.scanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileScanActivity extends Activity {
    public Bitmap originalBitmap, brightenedBitmap, binarizedBitmap, sharpenedBitmap, grayBitmap;
    /**
     * The array is built while the bitmap fields above are still null, so it holds five null slots
     * and not links to those fields. A slot fills only by an explicit write: in onCreate, in
     * switchFilter for slot 0, or in a task's UI update such as GrayscaleUiUpdate. Index 0 is the
     * original, 1 brighten, 2 binarize, 3 sharpen and 4 gray, as in switchFilter.
     */
    public Bitmap[] filterBitmaps = new Bitmap[] { originalBitmap, brightenedBitmap, binarizedBitmap, sharpenedBitmap, grayBitmap };
    public int filterIndex = 0; // 当前选择的滤镜
    public ScanItem currentRecord;
    public String filePath;
    @BindView(R.id.iv_center) public ImageView iv_center;
    @BindView(R.id.rlv_filter) public RecyclerView rlv_filter;
    public FilterAdapter filterAdapter;
    public DocDao recordDao;

    /**
     * onCreate sets this from the intent's isNew extra. A value of 1 means currentRecord is a
     * stored row with a valid id, so saves update that row instead of inserting a new one.
     */
    public int saveState = 0;  // 0-新扫描图片文件尚未存入数据库, 1-已存入数据库
    /**
     * Set on the UI thread before a filter task starts, and cleared by that task's UI update, as
     * in GrayscaleUiUpdate. While it is true, saveFilterRecord does nothing.
     */
    public boolean loading = false;

    // 供滤镜任务访问的静态方法
    public static Bitmap setSharpenedBitmap(FileScanActivity activity, Bitmap bitmap) {
        // These static setters and getters give the task classes and their UI updates access to
        // the bitmap fields. Each setter returns the value it stored, so it can be used inline.
        activity.sharpenedBitmap = bitmap;
        return bitmap;
    }

    public static boolean setLoading(FileScanActivity activity, boolean loading) {
        activity.loading = loading;
        return loading;
    }

    public static Bitmap setGrayBitmap(FileScanActivity activity, Bitmap bitmap) {
        activity.grayBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getSharpenedBitmap(FileScanActivity activity) {
        return activity.sharpenedBitmap;
    }

    public static Bitmap setBinarizedBitmap(FileScanActivity activity, Bitmap bitmap) {
        activity.binarizedBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getGrayBitmap(FileScanActivity activity) {
        return activity.grayBitmap;
    }

    public static Bitmap setBrightenedBitmap(FileScanActivity activity, Bitmap bitmap) {
        activity.brightenedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Returns the live array, so a UI update that writes bitmaps[index] fills this activity's own
     * slot.
     */
    public static Bitmap[] getFilterBitmaps(FileScanActivity activity) {
        return activity.filterBitmaps;
    }

    public static Bitmap getBinarizedBitmap(FileScanActivity activity) {
        return activity.binarizedBitmap;
    }

    public static Bitmap getOriginalBitmap(FileScanActivity activity) {
        return activity.originalBitmap;
    }

    public static Bitmap getBrightenedBitmap(FileScanActivity activity) {
        return activity.brightenedBitmap;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 应用退到后台或锁屏时，自动保存滤镜文件生成记录
        if (AppExitHelper.isAppInBackground(this.getApplicationContext()) || AppExitHelper.isScreenLocked(this.getApplicationContext())) {
            saveFilterRecord(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The save runs after the default back handling. It keeps the new record's id, so the
        // onStop that follows updates that record instead of inserting another.
        super.onBackPressed();

        // 保存滤镜图片记录
        saveFilterRecord(true);
    }

    /* *************************************** */
    /*               文件导出                  */
    /* *************************************** */
    public final void exportAsImage(){
        // The loading dialog stays open until the worker thread posts its dismissal back to the UI
        // thread.
        BuildBean dialog = DialogUIUtils.showLoading(this,
                "导出中...", true, false, false, true);
        dialog.show();

        new Thread( new Runnable() {
            @Override
            public void run() {
                File sourceFile = new File(filePath); // 原文件
                // The copy is named after the scan file plus _filter. The returned path feeds both
                // the gallery insert and the media scan.
                String imgPath = ImageUtils.saveBitmapAsJpg(filterBitmaps[filterIndex], sourceFile.getName() + "_filter");
                try {
                    MediaStore.Images.Media.insertImage(FileScanActivity.this.getApplication().getContentResolver(),
                            imgPath, sourceFile.getName() + "_filter" + ".jpg", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Asks the media scanner to index the saved file so that it shows up in gallery
                // apps.
                FileScanActivity.this.getApplication().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgPath))));

                FileScanActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        dialog.dialog.dismiss();
                        Toast.makeText(FileScanActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    public final void exportPdfFile(){
        BuildBean dialog = DialogUIUtils.showLoading(this,
                "导出中...", true, false, false, true);
        dialog.show();

        new Thread( new Runnable() {
            @Override
            public void run() {
                // Reads the activity's field. The local filePath declared on the next line holds
                // the saved jpg path instead.
                File sourceFile = new File(FileScanActivity.this.filePath); // 原文件
                String filePath = ImageUtils.saveBitmapAsJpg(filterBitmaps[filterIndex], sourceFile.getName() + "_filter");
                List<String> imgPaths = new ArrayList<>();
                imgPaths.add(filePath);
                try {
                    // The PDF is built from a list that holds only the one saved jpg.
                    String docPath = DocumentExporter.imagesToPdf(imgPaths);
                    FileScanActivity.this.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            dialog.dialog.dismiss();
                            DocumentExporter.shareFile(docPath,FileScanActivity.this);
                        }
                    });
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    DocumentExporter.showExportFailed(FileScanActivity.this, dialog);
                }
            }
        }).start();

    }

    /* *************************************** */
    /*               图片滤镜                  */
    /* *************************************** */
    public void switchFilter(int filter){
        // The dialog is dismissed at once for a cached or original bitmap, or later by the started
        // task's UI update.
        BuildBean dialog = DialogUIUtils.showLoading(this,
                "加载中...", true, false, false, true);
        dialog.show();

        // filterIndex changes before any task finishes, so filterBitmaps[filterIndex] may still be
        // null for a while. During that time saveFilterRecord returns early because loading is
        // set.
        filterIndex = filter;
        // Slot 2 pairs with binarizedBitmap and BinarizeTask, and slot 3 with sharpenedBitmap and
        // SharpenTask.
        if(filter == 2) {  // 二值化
            // Each filter is computed from originalBitmap only once. Later picks reuse the cached
            // field.
            if(binarizedBitmap != null) {
                DialogUIUtils.dismiss(dialog);
                iv_center.setImageBitmap(binarizedBitmap);
            }else{
                loading = true;
                // The task gets the slot index it must fill when it finishes.
                new Thread( new BinarizeTask(this, dialog, filter)).start();
            }
        }
        if(filter == 1) {  // 增亮
            if (brightenedBitmap != null) {
                DialogUIUtils.dismiss(dialog);
                iv_center.setImageBitmap(brightenedBitmap);
            }else{
                loading = true;
                new Thread( new BrightenTask(this, dialog, filter)).start();
            }
        }
        if(filter == 3) {  // 锐化
            if(sharpenedBitmap != null) {
                DialogUIUtils.dismiss(dialog);
                iv_center.setImageBitmap(sharpenedBitmap);
            }else {
                loading = true;
                new Thread( new SharpenTask(this, dialog, filter)).start();
            }
        }
        if(filter == 4){  // 转为灰度图
            if(grayBitmap != null){
                DialogUIUtils.dismiss(dialog);
                iv_center.setImageBitmap(grayBitmap);
            }else{
                loading = true;
                new Thread( new  GrayscaleTask(this, dialog, filter)).start();
            }
        }
        // The original needs no task, so its slot is written directly. For a restored record whose
        // stored filter was not 0, this is the first write of slot 0.
        if(filter == 0){
            DialogUIUtils.dismiss(dialog);
            iv_center.setImageBitmap(originalBitmap);     // 重置为原始图片
            filterBitmaps[filter] = originalBitmap;
        }
    }

    /* ******************************************** */
    /*               扫描文件记录保存                */
    /* ******************************************** */
    // 保存滤镜扫描文件记录, immediate 为 true 时（返回键与onStop()）记录新记录的id
    public final void saveFilterRecord(boolean immediate){
        // Returning here avoids saving a slot that a task is still computing.
        if(loading) { return; }  // 加载中直接返回

        // 当前滤镜图片为空时不保存
        if(filterBitmaps[filterIndex] == null) { return; }

        String fltPath;
        if(saveState == 1){
            // 已有数据库记录，沿用原滤镜文件名
            File fltFile = new File(currentRecord.getFilterPath());
            fltPath = ImageUtils.saveBitmapAsJpg(filterBitmaps[filterIndex],
                    AppExitHelper.stripExtension(fltFile.getName()));
        }else{
            // For a new scan, filePath already points at the copy made in onCreate, so the filter
            // file is named after that copy.
            File fltFile = new File(filePath);
            fltPath = ImageUtils.saveBitmapAsJpg(filterBitmaps[filterIndex],
                    AppExitHelper.stripExtension(fltFile.getName()) + "_filter");
        }

        if(saveState == 0){
            // 尚未存入数据库，插入一条新的滤镜文件记录
            currentRecord = new ScanItem();
            currentRecord.setImagePath(filePath);
            currentRecord.setSort(4);   // 扫描识别记录
            currentRecord.setFilterId(filterIndex);
            currentRecord.setTitle("文件扫描-" + TimeStamps.now());
            currentRecord.setContent("");
            currentRecord.setPafPath("");
            currentRecord.setFilterPath(fltPath);

            // With immediate false, the id is dropped and saveState stays 0, so the next call
            // would insert another row. Every call shown here passes true.
            int id = recordDao.insert(currentRecord);
            if(immediate){  // 记录id并设置状态为已存入
                currentRecord.setId(id);
                saveState = 1;
            }
        }else{
            // 滤镜变化时更新数据库滤镜记录
            if(currentRecord.getFilterId() != filterIndex){
                currentRecord.setFilterId(filterIndex);
                currentRecord.setFilterPath(fltPath);
            }

            recordDao.update(currentRecord);
        }
    }

    @OnClick({R.id.btn_ocr, R.id.btn_export, R.id.back_btn})
    public void gotoRecognize(View view) {
        if (view.getId() == R.id.btn_ocr) {
            Intent intent = new Intent(this, OcrResultActivity.class);
            // Uses the stored record's image path if there is one, otherwise this scan's own copy
            // of the picture.
            String path = saveState == 1 ? currentRecord.getImagePath() : this.filePath;
            intent.putExtra("img", path);
            intent.putExtra("sort", 0);
            intent.putExtra("scan", true);
            startActivity(intent);
        }
        if (view.getId() == R.id.btn_export) {
            // The dialog cannot be cancelled by back or outside taps. Index 2, the cancel item,
            // starts neither export.
            ListDialog listDialog = new ListDialog(this, R.style.DialogTheme);
            listDialog.show();
            listDialog.setCancelable(false);
            listDialog.setItems(new String[]{"导出为图片", "导出为PDF", "取消"});
            listDialog.setListener(new ListDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        exportAsImage();
                    }
                    if (index == 1) {
                        exportPdfFile();
                    }
                }
            });
        }
        if (view.getId() == R.id.back_btn) {
            // The back button takes the same route as the system back key, so the record is saved
            // here too.
            onBackPressed();
        }
    }

    /* *********************************** */
    /*                 生命周期             */
    /* *********************************** */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1、初始化组件
        setContentView(R.layout.scan_result);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that was just set.
        ButterKnife.bind(this);

        // 2、初始化数据库Dao
        recordDao = new DocDao(this);

        // 3、滤镜列表初始化
        rlv_filter.setLayoutManager(new GridLayoutManager(this, 5));
        // The grid shows five filter items per row, and this keyed map gives each item a
        // DensityUtil.dp(5) margin on its left and right.
        HashMap<String, Integer> decor = new HashMap<>();
        decor.put("right_decoration", DensityUtil.dp(5));  // item右侧间距
        decor.put("left_decoration", DensityUtil.dp(5));    // 左侧间距
        rlv_filter.addItemDecoration(new SpacingDecoration(decor));
        filterAdapter = new FilterAdapter(this);
        rlv_filter.setAdapter(filterAdapter);
        filterAdapter.setRecyclerItemClickListener(new FilterAdapter.FilterClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click sets the highlight and the index itself. switchFilter then shows the
                // bitmap or starts computing it.
                filterAdapter.setSelectedIndex(position);
                filterIndex = position;
                switchFilter(position);
            }
        });

        // 4、读取传递过来的扫描图片信息
        saveState = getIntent().getIntExtra("isNew", 0);      // 读取是否是新记录标识位
        if(saveState == 1) {  // 有数据库记录，直接读取展示
            Bundle bundle = getIntent().getBundleExtra("data");
            currentRecord = (ScanItem) bundle.getSerializable("fileBean");
            filterIndex = currentRecord.getFilterId();
            File fltFile = new File(currentRecord.getFilterPath());

            // When the stored filter file is gone, the view falls back to the original in slot 0,
            // while the adapter still highlights the record's stored filter id.
            if (!fltFile.exists()) { // 文件记录滤镜图片不存在
                filterIndex = 0;
                filterAdapter.setSelectedIndex(currentRecord.getFilterId());
                originalBitmap = ImageUtils.decodeBitmap(currentRecord.getImagePath());  // 读取原始图片
                filterBitmaps[filterIndex] = originalBitmap;      // 初始的滤镜地图片即为原图片
                filePath = currentRecord.getImagePath();          // 原图片路径
                iv_center.setImageBitmap(filterBitmaps[filterIndex]);
            }else{  // 文件记录对应滤镜图片存在
                filterAdapter.setSelectedIndex(currentRecord.getFilterId());
                originalBitmap = ImageUtils.decodeBitmap(currentRecord.getImagePath());
                // The stored filtered image fills the record's slot. originalBitmap is still
                // decoded so that other filters can be computed from it.
                filterBitmaps[filterIndex] = ImageUtils.decodeBitmap(currentRecord.getFilterPath());
                filePath = currentRecord.getImagePath();          // 原图片路径
                iv_center.setImageBitmap(filterBitmaps[filterIndex]);
            }
        }else{
            filePath = getIntent().getStringExtra("img");
            // Nothing is written to the database until saveFilterRecord runs. The scan works on a
            // copy of its own, as the camera writes every picture to the same file.
            originalBitmap = ImageUtils.decodeBitmap(filePath);
            // Example: a camera picture photo.jpg is copied to a file named by buildOutputName,
            // and filePath then points at that copy for later saves, OCR and export.
            filePath = ImageUtils.saveBitmapAsJpg(originalBitmap, AppExitHelper.buildOutputName(new File(filePath).getName()));
            iv_center.setImageBitmap(originalBitmap);      // 重置为原始图片
            filterBitmaps[0] = originalBitmap;
        }

        // 5、设置状态栏
        StatusBarHelper.setStatusBarStyle(this, R.drawable.status_bar_bg, true);
    }


}
