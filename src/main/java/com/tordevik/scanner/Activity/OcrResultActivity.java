/*
 * Shows one scanned page next to its recognized text and stores it through DocDao. onCreate gets
 * the image either from a share intent, copied into app storage by cacheImageFromPath or
 * loadImageFromUri, or from the "img" extra. For a new record it re-saves the image as JPEG and
 * starts recognition chosen by sort: a table upload for 2, otherwise an OCR request that may first
 * fetch an access token in initOcrAndRecognize. The recognizers call OcrHelper on a worker thread,
 * go back to the UI thread through runOnUiThread and put the joined words_result entries into
 * et_content. saveRecord inserts a row once and then updates it; the export list writes files on
 * worker threads and shares them through DocumentExporter.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.view.widget.tools.LoadingDialog;
import app.ui.view.widget.tools.TimeStamps;
import app.ui.view.widget.tools.TipDialog;
import com.lowagie.text.DocumentException;

import app.common.utils.AppExitHelper;
import app.common.utils.ConfirmListener;
import app.common.utils.DocumentExporter;
import app.common.utils.ImageUtils;
import app.common.utils.MimeTypes;
import app.common.utils.OcrHelper;
import app.common.utils.ScanItem;
import app.common.utils.StatusBarHelper;
import app.common.dialogs.ListDialog;
import app.common.dialogs.MessageDialog;
import app.doc.db.DocDao;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.tordevik.scanner.Application.MyApplication;
import com.tordevik.scanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing one scanned image and its recognized text. With editMode 0 the image is
 * recognized on create and inserted on save. With 1 an existing record passed in the extras is
 * shown, and saving updates it.
 */
public class OcrResultActivity extends Activity{

    /**
     * Read from the "isNew" extra in onCreate. saveRecord(true) switches it from 0 to 1 after its
     * insert, so a later save updates that row instead of adding a second one.
     */
    public int editMode = 0;//新记录0 以前的1
    /**
     * Chooses both the recognizer and the export entries: 2 is a table, and 3 and 1 change the
     * saved title. It comes from the "sort" extra, from the stored record, or is 0 for shared
     * images.
     */
    public int sort;
    /**
     * Replaced several times in onCreate: first the extra or the shared copy, then, for new
     * records, the re-saved JPEG. Recognition, export and album saving all read the final value.
     */
    public String imagePath;
    /**
     * The record shown. onCreate deserializes it when editMode is 1; otherwise saveRecord builds
     * it on the first insert.
     */
    public ScanItem fileBean;
    public DocDao fileDao;
    /**
     * Created in onCreate. recognizeGeneralText replaces it with a new dialog on each call, while
     * the other recognizers and recognizeTable reuse the current one.
     */
    public LoadingDialog loadingDialog;
    /**
     * Relabeled for table records in onCreate. Its label is also what the radio listener in
     * initViews compares.
     */
    public RadioButton radio1;
    /**
     * The Excel file of a table recognition (sort 2). It stays null until one arrives: a new record
     * then keeps an empty filter path, and the export list's Excel entry says the export failed.
     */
    public File excelFile;
    //分享标志。
    public boolean fromShare = false;
    //导入失败
    public boolean loadFailed = false;
    /**
     * ButterKnife fills this field, and initViews looks it up again by the same id.
     */
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.Ocr_img)
    public PhotoView iv_image;
    @BindView(R.id.rl_view)
    public RelativeLayout rl_view;
    @BindView(R.id.rg_top)
    public RadioGroup rg_top;
    @BindView(R.id.normal_bottom)
    public LinearLayout normal_bottom;
    /**
     * Shown in place of normal_bottom only for new table records (sort 2).
     */
    @BindView(R.id.excel_bottom)
    public LinearLayout excel_bottom;
    // 单击事件
    @OnClick({R.id.ocr, R.id.translation, R.id.copy, R.id.export, R.id.back, R.id.export_share})
    public void OcrBtnClick(View view) {
        // The id checks are separate ifs, but each of the six ids matches exactly one branch, so
        // one action runs per click.
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
        //重新识别
        if(view.getId()==R.id.ocr){
            //通过百度云ocr识别文字
            if(((MyApplication)getApplication()).getTokenReady()!=1){
                // Without a ready token, initOcrAndRecognize(4) fetches one and its callback runs
                // recognizeGeneralText. Re-recognition therefore uses the general recognizer in
                // both cases, whatever the record's sort.
                initOcrAndRecognize(4);
            }else{
                recognizeGeneralText();
            }
        }
        if(view.getId()==R.id.copy){
            // Copies the text as currently edited, which may differ from the stored content.
            DocumentExporter.copyToClipboard(et_content.getText().toString(),this);
        }
        if(view.getId()==R.id.translation){
            // Passes the current editor text under "content", not the saved record.
            Intent it = new Intent(OcrResultActivity.this, TransResultActivity.class);
            it.putExtra("content",et_content.getText().toString());
            startActivity(it);
        }
        //导出，分享
        if (view.getId() == R.id.export || view.getId() == R.id.export_share) {
            final ListDialog listDialog = new ListDialog(this, R.style.Dialog);
            listDialog.show();
            listDialog.setCancelable(false);
            // Table records get three entries and all others six. The index mapping in
            // onItemSelected depends on the order of these arrays.
            if(sort==2){
                listDialog.setItems(new String[]{"导出原图", "导出为EXCEL","取消"});
            }else{
                listDialog.setItems(new String[]{"导出原图", "导出为PDF", "导出为TXT", "导出为WORD", "分享","取消"});
            }


            listDialog.setListener(new ListDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int Item) {
                     // For sort 2, index 0 saves the image, index 1 shares excelFile if there is
                     // one and index 2 reaches no action. Otherwise 0 saves the image, 1 runs
                     // exportPdf, 2 exportTxt, 3 exportWord, 4 shares the image file and 5 reaches
                     // no action.
                     if (Item==0) {
                         saveImageToAlbum();
                    } else if (Item== 1) {
                         if(sort!=2) {
                             exportPdf();
                         } else if (excelFile != null) {
                             DocumentExporter.shareFile(excelFile.getAbsolutePath(),OcrResultActivity.this);
                         } else {
                             Toast.makeText(OcrResultActivity.this, "导出失败", Toast.LENGTH_SHORT).show();
                         }
                     } else if (Item== 2) {
                         if (sort != 2) {
                             exportTxt();
                         }
                    } else if (Item== 3) {
                         exportWord();
                    } else if (Item== 4) {
                        // Shares the image file, not the recognized text.
                        DocumentExporter.shareFile(imagePath,OcrResultActivity.this);
                    }
                }
            });
        }
    }
    /**
     * Runs after a failed token request or a result that is not the expected JSON. It clears the
     * text, closes the spinner and offers to leave.
     */
    public final void showNetworkError(){
        // Leaves the editor empty, so a save after this point stores empty content.
        et_content.setText("");
        loadingDialog.dismiss();
        TipDialog dialog = new TipDialog(OcrResultActivity.this, R.style.Dialog);
        dialog.show();
        dialog.setTexts("提示", "网络错误，请重新进行识别", "取消", "确定");
        // Confirm calls finish directly and so skips onBackPressed's save dialog. Cancel keeps the
        // screen open for another attempt.
        dialog.setListener(new TipDialog.OnTipClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }
    /**
     * Requests an access token and, once it arrives, dispatches on Sort: 0 or 1 runs
     * recognizeAccurateText, 3 runs recognizeHandwriting and 4 runs recognizeGeneralText. Any
     * other value, such as 2 or 5, starts nothing after the token arrives. onCreate passes the
     * record's sort and OcrBtnClick passes 4.
     */
    public final void initOcrAndRecognize(final int Sort) {
        // 根据第一个、第二个参数获取Token,参数为官网上申请得到的appkey，appsecret,详情看官网文档
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                    @Override
                    public void onResult(AccessToken result) {

                        if(Sort==0||Sort==1) {
                            recognizeAccurateText();
                        }
                        if(Sort==3) {
                            recognizeHandwriting();
                        }
                        if(Sort==4){
                            recognizeGeneralText();
                        }
                    }
                    @Override
                    public void onError(OCRError error) {
                        error.printStackTrace();
                        error.getMessage();
                        // A token failure gets the same dialog as a bad recognition result.
                        showNetworkError();
                    }
                }, getApplicationContext(),
                "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Copies shared content into app storage as a JPEG before it returns, as cacheImageFromPath
     * does for a path, so imagePath points at the copy when onCreate goes on.
     */
    public final void loadImageFromUri(Uri uri) {
        // The uri's path is used only for the MIME check. The content itself is read through the
        // ContentResolver below.
        String rp = uri.getPath();
        String mime = MimeTypes.getMimeType(rp);
        if (mime == "*/*") {
            showUnsupportedFileAndExit();
            return;
        }
        // The copy is named by the current timestamp inside the app's storage directory, for
        // example <storage dir>/<timestamp>.jpg.
        final String destPath = ImageUtils.getStorageDir() + "/" + TimeStamps.now() + ".jpg";
        final ContentResolver resolver = getContentResolver();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Content that is no picture decodes to null and is refused as an unreadable one is.
            if (bitmap == null) throw new IOException("not an image: " + uri);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(destPath));
            // Re-encodes at JPEG quality 100 whatever the source format was, which matches the
            // .jpg name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            // imagePath is set only after the copy is fully written.
            imagePath = destPath;
        } catch (IOException e) {
            e.printStackTrace();
            // The flag stops saveRecord from storing anything for this screen.
            loadFailed = true;
            // Removes a partly written copy before leaving.
            new File(destPath).delete();
            showUnsupportedFileAndExit();
        }
    }

    /**
     * Works like loadImageFromUri but decodes from a file path through ImageUtils. Only a
     * successful write returns early; every failure path falls through to
     * showUnsupportedFileAndExit.
     */
    public final void cacheImageFromPath(String path) {
        Bitmap bitmap = ImageUtils.decodeBitmap(path);
        // A null bitmap means the file could not be decoded. No copy was started, so there is
        // nothing to delete.
        if (bitmap != null) {
            String bmName = TimeStamps.now() + ".jpg";
            final String destPath = ImageUtils.getStorageDir() + "/" + bmName;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(new File(destPath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                imagePath = destPath;
                // Returning here is what keeps a successful copy from reaching the exit call
                // below.
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                loadFailed = true;
                new File(destPath).delete();
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed = true;
                new File(destPath).delete();
            }
        } else {
            loadFailed = true;
        }
        showUnsupportedFileAndExit();
    }

    /**
     * Both callers shown pass true, which stores the new row id and switches editMode to 1. With
     * false, editMode stays 0 and the next call inserts another row.
     */
    public final void saveRecord(boolean needSetId) {
        // Nothing is stored when the shared image could not be loaded.
        if(!loadFailed) {
            if (editMode == 0) {
                // A new ScanItem is built on every call made while editMode is 0.
                fileBean = new ScanItem();
                fileBean.setImagePath(imagePath);
                fileBean.setSort(sort);
                int startId;
                // New records start with filter id 0 and empty filter and pdf paths. Table records
                // with an Excel file then reuse the filter path for its location.
                fileBean.setFilterId(0);
                fileBean.setFilterPath("");
                fileBean.setPafPath("");
                //Excel
                if (sort == 2) {
                    // Table records get an empty content string and a timestamped table title.
                    fileBean.setTitle("表格识别-" + TimeStamps.now());
                    fileBean.setContent("");
                    if (excelFile != null) fileBean.setFilterPath(excelFile.getAbsolutePath());
                } else {
                    if (et_content.getText().toString() == null)
                        return;
                    fileBean.setTitle("文字识别-" + TimeStamps.now());
                    if (sort == 3) {
                        fileBean.setTitle("手写识别-" + TimeStamps.now());
                    } else if (sort == 1) {
                        // sort 3 gets the handwriting title and sort 1 the album title; every other
                        // non-table sort keeps the text title.
                        fileBean.setTitle("相册识别-" + TimeStamps.now());
                    }
                    // Every non-table record stores the editor text as its content.
                    fileBean.setContent(et_content.getText().toString());
                }
                // insert returns the id used below when needSetId is true.
                startId = fileDao.insert(fileBean);
                if(needSetId){
                    fileBean.setId(startId);
                    editMode = 1;
                }
            } else {
                if (et_content.getText().toString() == null) {
                    return;
                }
                // The content is replaced only when it changed, but update runs in either case.
                if (!fileBean.getContent().equals(et_content.getText().toString())) {
                    fileBean.setContent(et_content.getText().toString());
                }
                fileDao.update(fileBean);
            }
        }
    }
    /**
     * Shows the dialog created in onCreate and passes the image path to AppExitHelper.submitTable.
     */
    public final void recognizeTable(){
        loadingDialog.show();
        loadingDialog.setMessage("正在识别中，请稍后");
        AppExitHelper.submitTable(imagePath);
    }
    /**
     * Builds a fresh non-cancelable loading dialog, so it can run before or after onCreate's
     * dialog was used. The OcrHelper call runs on a new thread, and the result is applied with
     * runOnUiThread because it changes views.
     */
    public final void recognizeGeneralText(){
        loadingDialog = new LoadingDialog(OcrResultActivity.this, R.style.Dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.setMessage("正在识别中，请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
               OcrHelper.recognizeGeneralText(OcrResultActivity.this, imagePath, new OcrHelper.OcrCallback() {
                    @Override
                    public void onResult(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Expects a JSON object whose "words_result" array holds
                                    // objects with a "words" string.
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray stringJSONArray = jsonObject.getJSONArray("words_result");
                                    // Dismissed before the empty check, so both the empty path and
                                    // the filled path close the spinner. A parse error closes it
                                    // in showNetworkError.
                                    loadingDialog.dismiss();
                                    // An empty array puts a retry prompt into the editor. That
                                    // prompt would also be saved as content.
                                    if(stringJSONArray.length()==0){
                                        rg_top.check(R.id.radio1);
                                        et_content.setText("没有识别出来文字，请重试！");
                                        et_content.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    String content="";
                                    for (int i = 0; i < stringJSONArray.length(); i++) {
                                        // Entries are joined with no separator: "ab" followed by
                                        // "cd" becomes "abcd".
                                        content += stringJSONArray.getJSONObject(i).getString("words");
                                    }
                                    // Checking radio1 fires the initViews listener, which changes
                                    // which panel is visible according to radio1's label.
                                    rg_top.check(R.id.radio1);
                                    et_content.setText(content);
                                    et_content.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNetworkError();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    /**
     * Calls the same OcrHelper method and parses the result the same way as recognizeGeneralText,
     * but reuses the current loadingDialog. onCreate and the token callback choose it for sort 0
     * and 1.
     */
    public final void recognizeAccurateText(){
        loadingDialog.show();
        loadingDialog.setMessage("正在识别中，请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OcrHelper.recognizeGeneralText(OcrResultActivity.this, imagePath, new OcrHelper.OcrCallback() {
                    @Override
                    public void onResult(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray stringJSONArray = jsonObject.getJSONArray("words_result");
                                    loadingDialog.dismiss();
                                    if(stringJSONArray.length()==0){
                                        rg_top.check(R.id.radio1);
                                        et_content.setText("没有识别出来文字，请重试！");
                                        et_content.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    String content="";
                                    for (int i = 0; i < stringJSONArray.length(); i++) {
                                        content += stringJSONArray.getJSONObject(i).getString("words");
                                    }
                                    rg_top.check(R.id.radio1);
                                    et_content.setText(content);
                                    et_content.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNetworkError();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    /**
     * The same flow as recognizeAccurateText through OcrHelper.recognizeHandwriting. With a ready
     * token, onCreate uses it for every sort other than 0, 1 and 2.
     */
    public final void recognizeHandwriting(){
        loadingDialog.show();
        loadingDialog.setMessage("正在识别中，请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OcrHelper.recognizeHandwriting(OcrResultActivity.this, imagePath, new OcrHelper.OcrCallback() {
                    @Override
                    public void onResult(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray stringJSONArray = jsonObject.getJSONArray("words_result");
                                    loadingDialog.dismiss();
                                    if(stringJSONArray.length()==0){
                                        rg_top.check(R.id.radio1);
                                        et_content.setText("没有识别出来文字，请重试！");
                                        et_content.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    String content = "";
                                    for (int i = 0; i < stringJSONArray.length(); i++) {
                                        content += stringJSONArray.getJSONObject(i).getString("words");
                                    }
                                    rg_top.check(R.id.radio1);
                                    et_content.setText(content);
                                    et_content.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNetworkError();
                                }
                            }
                        });

                    }
                });
            }
        }).start();
    }
    /**
     * Sets up the text and image tabs. Because the listener is attached after radio0 is checked,
     * that first check does not fire it, and the visibility lines at the end set the starting
     * state instead.
     */
    public final void initViews(){
        //默认勾选了图片，默认组件都选图片
        rg_top.check(R.id.radio0);
        rg_top.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is made by the button's label, not its id: "文字" shows the editor,
                // "表格" leaves the editor as it is, and any other label shows only the image. Both
                // the first and second labels hide the image area.
                RadioButton radioButton = findViewById(checkedId);
                String str = radioButton.getText().toString();
                if(str.equals("文字")) {
                    et_content.setVisibility(View.VISIBLE);
                }else if(str.equals("表格")){
                   // 表格：文字框保持不变，只隐藏图片区
                }else{
                    et_content.setVisibility(View.GONE);
                    rl_view.setVisibility(View.VISIBLE);
                    return;
                }
                rl_view.setVisibility(View.GONE);
            }
        });
        // Looks up again views that ButterKnife already bound under the same ids.
        et_content = findViewById(R.id.et_content);
        iv_image = findViewById(R.id.Ocr_img);
        rl_view.setVisibility(View.VISIBLE);
        et_content.setVisibility(View.GONE);
    }

    /**
     * Entries from a scan, marked by the "scan" extra, close at once without saving. Otherwise
     * confirming saves and keeps the id, so the onStop that follows updates that row. Shared entries
     * reopen HomeActivity because they were started from outside the app.
     */
    @Override
    public void onBackPressed() {
        //从扫描进入时直接退出
        if(getIntent().getBooleanExtra("scan",false)){
            // Leaves without a save dialog or a save.
            finish();
            return;
        }
        final MessageDialog dialog = new MessageDialog(OcrResultActivity.this, R.style.Dialog);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTexts("提示", "离开后文档保存在我的文档中，确定要退出吗？", "取消", "退出");
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    // Saves before finishing so the record exists even on the first visit.
                    // saveRecord ignores a failed shared load.
                    saveRecord(true);
                    if(fromShare){
                        Intent it = new Intent(OcrResultActivity.this, HomeActivity.class);
                        startActivity(it);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);
        // Must come before initViews, which uses the bound rg_top and rl_view.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarStyle(this, R.drawable.status_bar_bg, true);
        // A missing extra gives 0, so the screen treats the record as new.
        editMode = getIntent().getIntExtra("isNew", 0);
        fileDao = new DocDao(this);
        radio1 = findViewById(R.id.radio1);
        loadingDialog = new LoadingDialog(OcrResultActivity.this, R.style.Dialog);
        loadingDialog.setCancelable(false);
        initViews();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // The normal bottom bar is the default, and only the table branch below swaps it.
        normal_bottom.setVisibility(View.VISIBLE);
        excel_bottom.setVisibility(View.GONE);
        // For a shared stream, a real file path is copied with cacheImageFromPath. Otherwise the
        // content is read through the resolver in loadImageFromUri. Either one may finish the
        // activity.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // Get resources on top of the intent as Uri
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            String path = AppExitHelper.getPathFromUri(this, uri);
            //分享的默认为普通文字
            fromShare = true;
            // Shared images count as plain text, so they go to the accurate recognizer.
            sort = 0;
            if (path != null && !path.equals("")) {
                cacheImageFromPath(path);
            } else {
                loadImageFromUri(uri);
            }
        } else {
            imagePath = getIntent().getStringExtra("img");
            sort = getIntent().getIntExtra("sort", 0);
        }
        // A refused share has already left for HomeActivity: there is no image to go on with.
        if (isFinishing()) return;
        if (editMode == 0) {
            // The image is decoded and saved again under a name built from its file name.
            // imagePath then points at the saved copy for every later step.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath);
            File file = new File(imagePath);
            String outputFile = AppExitHelper.buildOutputName(file.getName());
            imagePath = ImageUtils.saveBitmapAsJpg(bitmap, outputFile);
            if(sort==2){
                recognizeTable();
                radio1.setText("表格");
                //修改bottom视图为excel的视图
                normal_bottom.setVisibility(View.GONE);
                excel_bottom.setVisibility(View.VISIBLE);
            }else{
                //ocr
                if(((MyApplication)getApplication()).getTokenReady()==1){
                    // Sorts other than 0, 1 and 2 use handwriting recognition when the token is
                    // ready. Without a token, initOcrAndRecognize recognizes only 0, 1 and 3.
                    if(sort!=0&&sort!=1){
                        recognizeHandwriting();
                    }else{
                        recognizeAccurateText();
                    }
                }else{
                    initOcrAndRecognize(sort);
                }
            }
        } else {
            // Stored records arrive in the "data" bundle as a serialized "fileBean". Its image
            // path and sort replace any values from the extras.
            rg_top.check(R.id.radio1);
            Bundle bundle = getIntent().getBundleExtra("data");
            fileBean = (ScanItem) bundle.getSerializable("fileBean");
            imagePath = fileBean.getImagePath();
            sort = fileBean.getSort();
            // Only non-table records get their stored text shown.
            if(fileBean.getSort()!=2){
                et_content.setVisibility(View.VISIBLE);
                rl_view.setVisibility(View.GONE);
                et_content.setText(fileBean.getContent());
            }
        }
        // Skips Glide's memory cache so a bitmap cached earlier for the same path is not reused.
        Glide.with(this).load(imagePath).skipMemoryCache(true).into(iv_image);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves only when the app goes to the background or the screen locks. Moving to another
        // screen of the app, such as translation, does not save. After the first such save
        // editMode is 1, so later saves update the row.
        if(AppExitHelper.isAppInBackground(getApplicationContext())|| AppExitHelper.isScreenLocked(getApplicationContext())){
            saveRecord(true);
        }
    }
    //导出功能
    public final void exportPdf() {
        // Empty text produces a notice and no file, and only this export checks for it.
        if (et_content.getText().toString().equals("")) {
            final MessageDialog dialog = new MessageDialog(this, R.style.Dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setTexts("提示", "识别的文字不能为空！", "", "确定");
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    dialog.dismiss();
                }
            });
            return;
        }
        final BuildBean progressDialog = DialogUIUtils.showLoading(OcrResultActivity.this, "导出中...", true, false, false, true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    // The path stays null if either exception is thrown, and the null check below
                    // turns that into the failure notice.
                    path = DocumentExporter.textToPdf(et_content.getText().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (DocumentException e){
                    e.printStackTrace();
                }
                final String filePath = path;
                if (filePath == null) {
                    // DocumentExporter.showExportFailed receives the progress dialog and is called
                    // from the worker thread.
                    DocumentExporter.showExportFailed(OcrResultActivity.this, progressDialog);
                    return;
                }
                // Dismissing the dialog and sharing happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dialog.dismiss();
                        DocumentExporter.shareFile(filePath,OcrResultActivity.this);
                    }
                });
            }
        }).start();
    }
    /**
     * Unlike exportPdf, this exports whatever text is present, even an empty editor.
     */
    public final void exportTxt() {
        final BuildBean progressDialog = DialogUIUtils.showLoading(OcrResultActivity.this, "导出中...", true, false, false, true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = DocumentExporter.saveTextFile(et_content.getText().toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dialog.dismiss();
                            DocumentExporter.shareFile(filePath,OcrResultActivity.this);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only an IOException from writing leads to the failure notice; the progress
                    // dialog is passed along for it.
                    DocumentExporter.showExportFailed(OcrResultActivity.this, progressDialog);
                }
            }
        }).start();
    }
    /**
     * Builds the Word file with DocumentExporter.wordFromTemplate from the current text and shares
     * it the same way as the other exports.
     */
    public final void exportWord() {
        final BuildBean progressDialog = DialogUIUtils.showLoading(OcrResultActivity.this, "导出中...", true, false, false, true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String filePath = DocumentExporter.wordFromTemplate(et_content.getText().toString(), OcrResultActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dialog.dismiss();
                            DocumentExporter.shareFile(filePath,OcrResultActivity.this);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    DocumentExporter.showExportFailed(OcrResultActivity.this, progressDialog);
                }
            }
        }).start();
    }
    /**
     * Inserts the file into MediaStore under its own file name, then broadcasts a media scan of
     * the original path. The toast appears whether or not the insert succeeded.
     */
    public final void saveImageToAlbum() {
        File scannedImg = new File(imagePath);
        try {
            MediaStore.Images.Media.insertImage(OcrResultActivity.this.getApplication().getContentResolver(),
                    imagePath, scannedImg.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(scannedImg)));
        Toast.makeText(OcrResultActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the image loaders during onCreate. finish makes isFinishing() true there, so
     * onCreate stops before it uses imagePath.
     */
    public final void showUnsupportedFileAndExit() {
        Intent it = new Intent(OcrResultActivity.this, HomeActivity.class);
        startActivity(it);
        finish();
        Toast.makeText(OcrResultActivity.this, "文件类型不支持", Toast.LENGTH_LONG).show();
    }

}
