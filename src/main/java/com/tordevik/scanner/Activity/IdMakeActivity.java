/*
 * Lets the user photograph the front and back of an ID card, shows both, and then exports them to
 * a PDF for sharing or saves them as a record. Tapping a card opens the camera activity.
 * onActivityResult passes the photo to CropImgActivity, then rounds, saves and displays the
 * cropped image, filling that side's path and bitmap fields. The make button builds the PDF from
 * those paths on a worker thread. saveRecord composes a poster from the two bitmaps and inserts or
 * updates a DocDao row; it runs on back press, and on stop when the app is in the background or
 * the screen is locked.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.DialogUIUtils;
import com.lowagie.text.DocumentException;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.tordevik.scanner.R;
import app.doc.db.DocDao;
import app.common.utils.AppExitHelper;
import app.common.utils.DocumentExporter;
import app.common.utils.ImageUtils;
import app.common.utils.ScanItem;
import app.common.utils.StatusBarHelper;
import com.tools.common.base.util.DensityUtil;
import app.common.base.StorageConfig;
import app.ui.view.widget.tools.TimeStamps;

import java.io.File;
import java.io.IOException;

public class IdMakeActivity extends Activity {

    /**
     * Request codes that let onActivityResult tell the crop result apart from the camera result.
     */
    public static int cropRequestCode = 0x68;//裁剪
    public static int cameraRequestCode = 0x78;//相机
    @BindView(R.id.iv_front)
    public ImageView iv_front;
    @BindView(R.id.iv_back)
    public ImageView iv_back;

    /**
     * Empty until a side is first captured or loaded. onActivityResult generates a file name only
     * while the path is still empty, so a retake writes to the same file.
     */
    public String frontImagePath = "";
    public String backImagePath = "";
    /**
     * Kept for saveRecord's poster, which combines these two bitmaps.
     */
    public Bitmap frontBitmap;
    public Bitmap backBitmap;

    @BindView(R.id.zheng)
    public RelativeLayout zheng;
    @BindView(R.id.fang)
    public RelativeLayout fang;

    /**
     * The record being edited. In edit mode it is read from the intent's data bundle; in create
     * mode saveRecord builds it.
     */
    public ScanItem fileBean;
    public DocDao dao;
    /**
     * Read from the isNew extra. It also becomes 1 after the first save with keepId, so later
     * saves update the same row.
     */
    public int editMode = 0; // 0:create 1:edit
    @BindView(R.id.rl_front)
    public RelativeLayout rl_front;
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;

    @OnClick({R.id.rl_front, R.id.rl_back, R.id.back, R.id.bt_make})
    public void IdentifyClick(View v) {
        Intent intent;
        // Both card taps launch the same camera activity with a fresh picture file and a content
        // type naming the side. The side comes back in the result, so onActivityResult knows which
        // card to fill.
        if (v.getId() == R.id.rl_front) {
            intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    ImageUtils.getPicFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, cameraRequestCode);
        }

        if (v.getId() == R.id.rl_back) {
            intent = new Intent(this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    ImageUtils.getPicFile(getApplication()).getAbsolutePath());
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
            startActivityForResult(intent, cameraRequestCode);
        }

        if (v.getId() == R.id.bt_make) {
            // Visibility serves as the captured flag: adjustCardSize hides both views at startup,
            // and only a successful crop or an edit-mode load shows them.
            if (iv_front.getVisibility() == View.VISIBLE && iv_back.getVisibility() == View.VISIBLE) {

                //显示提示框
                BuildBean dialog = DialogUIUtils.showLoading(IdMakeActivity.this, "加载中...", true, true, true, true);
                dialog.show();

                // The PDF is built off the main thread; only the dismiss and the share are posted
                // back with runOnUiThread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Reads the current paths through the static getters. These point at
                            // the saved rounded images, not at the raw camera output.
                            final String fileName = DocumentExporter.twoImagesToPdf(getFrontImagePath(IdMakeActivity.this), getBackImagePath(IdMakeActivity.this));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUIUtils.dismiss(dialog);
                                    DocumentExporter.shareFile(fileName, IdMakeActivity.this);
                                }
                            });
                        } catch (DocumentException e) {
                            // Both exception types take the same path: the stack trace is printed
                            // and showExportFailed receives the dialog.
                            e.printStackTrace();
                            DocumentExporter.showExportFailed(IdMakeActivity.this, dialog);
                        } catch (IOException e) {
                            e.printStackTrace();
                            DocumentExporter.showExportFailed(IdMakeActivity.this, dialog);
                        }

                    }
                }).start();


            } else {
                Toast.makeText(this, "请拍摄正反身份证照片", Toast.LENGTH_LONG).show();
            }

        }


        // The header back button goes through onBackPressed, so it also triggers saveRecord.
        if (v.getId() == R.id.back) {
            onBackPressed();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        // Binding must come before adjustCardSize and the edit-mode load, because both use the
        // bound views.
        ButterKnife.bind(this);
        dao = new DocDao(this);
        adjustCardSize();
        // Only 1 loads an existing record below; an absent extra gives 0, which is create mode.
        editMode = getIntent().getIntExtra("isNew", 0);

        if (editMode == 1) {
            //读记录
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("data");
            fileBean = (ScanItem) bundle.getSerializable("fileBean");

            // The record stores the front image in its image path and the back image in its filter
            // path, the same way saveRecord writes them.
            frontImagePath = fileBean.getImagePath();
            backImagePath = fileBean.getFilterPath();
            frontBitmap = ImageUtils.decodeBitmap(frontImagePath);
            backBitmap = ImageUtils.decodeBitmap(backImagePath);
            iv_front.setImageBitmap(frontBitmap);
            iv_back.setImageBitmap(backBitmap);

            // Showing both views marks both sides as captured, so make and saveRecord work without
            // a retake.
            iv_back.setVisibility(View.VISIBLE);
            iv_front.setVisibility(View.VISIBLE);
            rl_front.setBackground(getResources().getDrawable(R.drawable.img_white_circle_20_s));
            rl_back.setBackground(getResources().getDrawable(R.drawable.img_white_circle_20_s));

        }

        StatusBarHelper.setStatusBarStyle(this, R.drawable.status_bar_bg, true);

    }

    /**
     * 动态计算卡片大小
     */
    public final void adjustCardSize() {
        // Width is the screen width minus four 20 dp margins, and height keeps a 673:425 ratio.
        // For example, on a 1080 px screen where dp(20) gives 60 px, the width is 1080 - 240 = 840
        // and the height is 840*425/673 = 530 after truncation.
        int margin = DensityUtil.dp(20);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_front.getLayoutParams();

        lp.width = AppExitHelper.getScreenWidth(this) - margin * 4;
        lp.height = (int) ((lp.width * 425) / 673d);

        // zheng and fang receive the same params instance as iv_front, so they take the front
        // card's size.
        iv_front.setLayoutParams(lp);
        zheng.setLayoutParams(lp);
        fang.setLayoutParams(lp);
        // The back image gets its own params, computed with the same formula.
        RelativeLayout.LayoutParams lba = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        lba.width = AppExitHelper.getScreenWidth(this) - DensityUtil.dp(20) * 4;
        lba.height = (int) ((lba.width * 425) / 673d);

        iv_back.setLayoutParams(lba);

        // Both views start hidden because visibility doubles as the captured flag. This must run
        // before the edit-mode load shows them again.
        iv_front.setVisibility(View.INVISIBLE);
        iv_back.setVisibility(View.INVISIBLE);

    }

    /**
     * Static accessors that the export thread uses to read the activity's current paths.
     */
    public static String getFrontImagePath(IdMakeActivity activity) {
        return activity.frontImagePath;
    }

    public static String getBackImagePath(IdMakeActivity activity) {
        return activity.backImagePath;
    }

    /**
     * Saves only when both sides are captured. It composes one image from the two bitmaps and
     * stores it as a JPG. Create mode inserts a new row and edit mode updates the existing one.
     * With keepId true, the new id is adopted and the mode becomes edit, so a repeat call updates
     * rather than inserts again.
     */
    public final void saveRecord(boolean keepId) {

        if (iv_front.getVisibility() == View.VISIBLE && iv_back.getVisibility() == View.VISIBLE) {

            Bitmap bitmap = ImageUtils.composePoster(frontBitmap, backBitmap, this);
            String posterName = null;
            // Edit mode reuses the base name of the record's stored poster path, so the poster
            // keeps its earlier name. Create mode names it from the current timestamp.
            if (editMode == 1) {
                posterName = AppExitHelper.stripExtension(new File(fileBean.getPafPath()).getName());
            } else {
                posterName = (TimeStamps.now() + "pdf");
            }
            String savepath = ImageUtils.saveBitmapAsJpg(bitmap, posterName);
            if (editMode == 0) {
                // Sort 5 and filter id 0 are fixed values for every record created here.
                fileBean = new ScanItem();
                fileBean.setImagePath(frontImagePath);
                fileBean.setSort(5);
                fileBean.setFilterId(0);
                fileBean.setTitle("证件制作-" + TimeStamps.now());
                fileBean.setContent("");
                fileBean.setPafPath(savepath);
                fileBean.setFilterPath(backImagePath);
                int id = dao.insert(fileBean);
                if (keepId) {
                    fileBean.setId(id);
                    editMode = 1;
                }
            } else {
                fileBean.setImagePath(frontImagePath);
                fileBean.setPafPath(savepath);
                fileBean.setFilterPath(backImagePath);
                dao.update(fileBean);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The side comes back in the content type. It is forwarded to the crop screen along with
        // the photo path, so the crop result can be routed to the front or the back.
        if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            //拍摄完成
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            //启动裁剪页面
            Intent intent = new Intent(this, CropImgActivity.class);
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, contentType);
            intent.putExtra("img", data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
            startActivityForResult(intent, cropRequestCode);
        }

        // The cropped image is rounded with radius 44 and written to that side's own path, so the
        // displayed bitmap, the saved file and later exports all match.
        if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            String path = data.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
            if (contentType.equals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)) {
                Bitmap bitmap= ImageUtils.roundCorners(ImageUtils.decodeBitmap(path), 44);
                frontBitmap = bitmap;
                // A path is generated only once per side, so a retake overwrites the same file,
                // and an edit-mode path loaded from the record is kept.
                if(frontImagePath.equals("")){
                    frontImagePath = StorageConfig.generateImageName();
                }
                ImageUtils.saveBitmapTo(frontImagePath, bitmap);
                iv_front.setImageBitmap(bitmap);
                iv_front.setVisibility(View.VISIBLE);
                rl_front.setBackground(getResources().getDrawable(R.drawable.img_white_circle_20_s));
            }
            // A content type that matches neither side leaves both cards unchanged.
            if (contentType.equals(CameraActivity.CONTENT_TYPE_ID_CARD_BACK)) {
                Bitmap bitmap=ImageUtils.roundCorners(ImageUtils.decodeBitmap(path), 44);
                backBitmap = bitmap;
                if(backImagePath.equals("")){
                    backImagePath = StorageConfig.generateImageName();
                }
                ImageUtils.saveBitmapTo(backImagePath, bitmap);
                iv_back.setImageBitmap(bitmap);
                iv_back.setVisibility(View.VISIBLE);
                rl_back.setBackground(getResources().getDrawable(R.drawable.img_white_circle_20_s));
            }

        }

    }


    @Override
    public void onBackPressed() {
        // saveRecord still runs after the activity starts finishing, because fields and views are
        // still set at this point. It keeps the new id, so the onStop that follows updates the row.
        super.onBackPressed();
        saveRecord(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autosaves only in the background or when the screen is locked. Passing true keeps
        // repeated stops from inserting the same record twice.
        if (AppExitHelper.isAppInBackground(getApplicationContext()) || AppExitHelper.isScreenLocked(getApplicationContext())) {
            saveRecord(true);
        }
    }


}
