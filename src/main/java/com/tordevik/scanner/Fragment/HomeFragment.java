/*
 * Runs the home screen. A tap on a tile either shows a consent dialog or starts one of several
 * image capture and text recognition flows, and onActivityResult chains the results from the
 * camera, the crop screen and the gallery picker into the matching result screen. onCreateView
 * must run first, because it sets context, fills the banner and binds the click handlers that
 * MainClick and the dialogs rely on. The request-code fields tie each started screen to its branch
 * in onActivityResult, and the contentType extra carries the chosen flow through the camera and
 * crop steps.
 */
package com.tordevik.scanner.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.common.utils.AgreementPrefs;
import app.common.utils.AppExitHelper;
import app.common.utils.ConfirmListener;
import app.common.utils.ImageUtils;
import app.common.dialogs.ImageLoaderEngine;
import app.common.dialogs.PrivacyDialog;
import app.common.dialogs.RateDialog;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tordevik.scanner.Activity.CropImgActivity;
import com.tordevik.scanner.Activity.FileScanActivity;
import com.tordevik.scanner.Activity.IdMakeActivity;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * These are the request codes matched in onActivityResult. 100 is the general camera flow, and
     * 101 is a result handled like it but with sort 2. 102 is the camera step shared by the
     * scanner, handwriting and crop tiles, and 103 is the crop step that follows it. The gallery
     * picker uses the literal 188 instead.
     */
    public static int requestGeneral = 100;
    public static int requestResult = 101;
    public static int requestCamera = 102;
    public static int requestCrop = 103;
    public BGABanner mBanner;
    public Context context;
    public Unbinder unbinder;

    @OnClick({R.id.scanner, R.id.crop, R.id.ocr,R.id.textscan,R.id.sharecard,R.id.takephone,R.id.rate})
    public void MainClick(View v) {
        // Every tile is gated on consent: until AgreementPrefs reports agreement, a tap only shows
        // the privacy dialog and starts no flow. Agreeing there does not replay the tap, so the
        // user must tap again.
        if (!AgreementPrefs.isAgreed(context)) {
            showPermissionDialog();
            return;
        }
        // Each branch compares the tapped id with a different tile, so at most one flow starts per
        // tap. The rate dialog cannot be cancelled, and only a confirm with isFinish true exits
        // the app.
        if (v.getId() == R.id.rate){
            final RateDialog rateDialog=new RateDialog(context,R.style.waitdialog);
            rateDialog.setCancelable(false);
            rateDialog.show();
            rateDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(boolean isFinish) {
                    rateDialog.dismiss();
                    if (isFinish){
                        AppExitHelper.exitApp(context);
                    }
                }
            });
        }
        if (v.getId() == R.id.takephone) {
            //通用文字识别
            Intent intent = new Intent(context, CameraActivity.class);
            // The camera screen writes its image to the path from ImageUtils.getPicFile. Its
            // result returns under requestGeneral and goes straight to the result screen with sort
            // 0, with no crop step.
            intent.putExtra("outputFilePath", ImageUtils.getPicFile(context).getAbsolutePath());
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, requestGeneral);
        }

        if (v.getId() == R.id.scanner) {
            //扫描识别文字
            Intent intentScanner = new Intent(context, CameraActivity.class);
            intentScanner.putExtra("outputFilePath", ImageUtils.getPicFile(context).getAbsolutePath());
            intentScanner.putExtra("contentType", "ocr_scan");
            // The scanner, handwriting and crop tiles all use requestCamera and differ only in
            // contentType (ocr_scan, ocr_hand, scan). onActivityResult reads that value back to
            // choose the screen shown after cropping.
            startActivityForResult(intentScanner, requestCamera);
        }

        // The picker opens the gallery for images only, allows one selection and no camera entry,
        // and compresses at quality 70. Its result arrives under code 188.
        if (v.getId() == R.id.ocr) {
            //图片文字识别
            PictureSelector.create(HomeFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(ImageLoaderEngine.createEngine())
                    .maxSelectNum(1)
                    .compress(true)
                    .compressQuality(70)
                    .isCamera(false)
                    .forResult(188);
        }

        if (v.getId() == R.id.textscan) {
            ///手写体识别
            Intent intentOcrHand = new Intent(context, CameraActivity.class);
            intentOcrHand.putExtra("outputFilePath", ImageUtils.getPicFile(context).getAbsolutePath());
            intentOcrHand.putExtra("contentType", "ocr_hand");
            startActivityForResult(intentOcrHand, requestCamera);
        }

        if (v.getId() == R.id.crop) {
            //图像裁剪
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("outputFilePath", ImageUtils.getPicFile(context).getAbsolutePath());
            intent.putExtra("contentType", "scan");
            startActivityForResult(intent, requestCamera);
        }

        if (v.getId() == R.id.sharecard) {
            //生成证件照
            Intent intent = new Intent(context, IdMakeActivity.class);
            // The card photo flow needs no result, so it uses startActivity without a request
            // code.
            startActivity(intent);
        }
    }

    public final void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must answer it. The agreed flag is written
        // only when the listener reports isFinish true; otherwise the dialog just closes and the
        // next tap shows it again.
        final PrivacyDialog privacyDialog=new PrivacyDialog(context,R.style.waitdialog);
        privacyDialog.setCancelable(false);
        privacyDialog.show();
        privacyDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(boolean isFinish) {
                privacyDialog.dismiss();
                if (isFinish){
                    AgreementPrefs.setAgreed(context,true);
                }
            }
        });

    }

    public final void initBanner(View view) {
        //实例化
        mBanner = view.findViewById(R.id.banner);

        //存数据
        List<View> views = new ArrayList<>();
        // Three fixed pages are inflated without a parent. This uses context, so initBanner must
        // run after onCreateView assigns that field.
        views.add(View.inflate(context, R.layout.banner1, null));
        views.add(View.inflate(context, R.layout.banner2, null));
        views.add(View.inflate(context, R.layout.banner3, null));

        //设置数据源
        mBanner.setData(views);
        mBanner.setDelegate(new cn.bingoogolapple.bgabanner.BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 识别成功回调，通用文字识别
        if (requestCode == requestGeneral && resultCode == Activity.RESULT_OK) {
            // The image path comes back under outputFilePath and is forwarded as img, with a sort
            // number per flow: 0 general or ocr_scan, 1 gallery, 2 requestResult, 3 ocr_hand, and
            // 4 for the file scan screen.
            Intent intent1 = new Intent(context, OcrResultActivity.class);
            intent1.putExtra("img", data.getStringExtra("outputFilePath"));
            intent1.putExtra("sort", 0);
            startActivity(intent1);

        }


        if (requestCode == requestResult && resultCode == Activity.RESULT_OK) {
            Intent intent2 = new Intent(context, OcrResultActivity.class);
            intent2.putExtra("img", data.getStringExtra("outputFilePath"));
            intent2.putExtra("sort", 2);
            startActivity(intent2);

        }


        /**
         *手写字体识别
         * 图像处理
         * 图像识别
         */
        if (requestCode == requestCamera && resultCode == Activity.RESULT_OK) {
            // contentType from the camera result is passed on to the crop screen. The requestCrop
            // branch below reads contentType and outputFilePath from the crop result.
            String contentType = data.getStringExtra("contentType");
            Intent intent3 = new Intent(context, CropImgActivity.class);
            intent3.putExtra("contentType", contentType);
            intent3.putExtra("img", data.getStringExtra("outputFilePath"));
            // This is a second round trip. Example: scanner tap → camera (102) → crop (103) →
            // result screen with sort 0.
            startActivityForResult(intent3, requestCrop);
        }


        // 识别成功回调，自定义扫描页面使用
        if (requestCode == requestCrop && resultCode == Activity.RESULT_OK) {

            String contentType = data.getStringExtra("contentType");
            String cropPath = data.getStringExtra("outputFilePath");

            // scan goes to the file scan screen with the cropped path, ocr_scan goes to the result
            // screen with sort 0, and ocr_hand with sort 3. Any other value starts nothing.
            if (contentType.equals("scan")) {
                //图像处理
                Intent intent6 = new Intent(context, FileScanActivity.class);
                intent6.putExtra("img", cropPath);
                intent6.putExtra("sort", 4);
                startActivity(intent6);
            }

            if (contentType.equals("ocr_scan")) {
                Intent intent4 = new Intent(context, OcrResultActivity.class);
                intent4.putExtra("img", data.getStringExtra("outputFilePath"));
                intent4.putExtra("sort", 0);
                startActivity(intent4);

            }

            if (contentType.equals("ocr_hand")) {
                //图像识别
                Intent intent5 = new Intent(context, OcrResultActivity.class);
                intent5.putExtra("img", data.getStringExtra("outputFilePath"));
                intent5.putExtra("sort", 3);
                startActivity(intent5);

            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 188) {//图片选择器传回的返回

            // Only the first selection is read, which matches maxSelectNum(1). getCompressPath is
            // used because the picker was set to compress.
            if (data != null) {
                //获取选择器返回的数据
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                String path = selectList.get(0).getCompressPath();

                Intent intent1 = new Intent(context, OcrResultActivity.class);
                intent1.putExtra("img", path);
                intent1.putExtra("sort", 1);
                startActivity(intent1);

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // getActivity is stored before initBanner and the binding, because banner inflation and
        // every later click handler read this field.
        context = getActivity();
        initBanner(view);
        // The returned Unbinder is kept so onDestroyView can release the click bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so it pairs with the bind of the same view in
        // onCreateView; the pager destroys and recreates this page's view.
        unbinder.unbind();

    }
}
