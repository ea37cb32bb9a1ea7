/*
 * Lets the user rotate and crop an image file named by the launching intent, then writes the crop
 * back over that same file. onCreate decodes the file into sourceBitmap and shows it in the crop
 * view. CropClick handles rotation, back and confirm. Confirm returns the file path and the
 * incoming contentType as the activity result. Back asks for confirmation before it finishes
 * without setting a result.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordevik.scanner.R;

import app.common.utils.StatusBarHelper;
import app.common.utils.ConfirmListener;
import app.common.utils.ImageUtils;
import app.common.utils.BitmapRotator;
import app.common.dialogs.MessageDialog;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropImgActivity extends Activity {
    public CropImageView cropView;
    public String contentType;
    /**
     * The decoded image stays unrotated, so every rotation starts from this bitmap and never from
     * the one on display.
     */
    public Bitmap sourceBitmap;
    /**
     * Running rotation in degrees relative to sourceBitmap. It is never wrapped, so four left taps
     * leave it at -360.
     */
    public int rotationDegrees;

    @OnClick({R.id.rotate_left, R.id.rotate_right, R.id.back, R.id.confirm})
    public void CropClick(View view) {
        if (view.getId() == R.id.rotate_left) {
            // Rotates the original by the running total. For example, after two left taps
            // rotationDegrees is -180 and the source is rotated by -180 in a single step.
            rotationDegrees = rotationDegrees - 90;
            Bitmap rotated = BitmapRotator.rotate(sourceBitmap, rotationDegrees);
            cropView.setImageToCrop(rotated);
        }
        if (view.getId() == R.id.rotate_right) {
            rotationDegrees = rotationDegrees + 90;
            Bitmap rotated = BitmapRotator.rotate(sourceBitmap, rotationDegrees);
            cropView.setImageToCrop(rotated);
        }
        // The on-screen back button goes through the same confirmation dialog as the system back
        // key.
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
        if (view.getId() == R.id.confirm) {

            // The crop comes from whatever bitmap the view holds now, so any rotation already
            // applied is part of the result.
            Bitmap crop = cropView.crop();
            String imgPath = getIntent().getStringExtra("img");
            // Overwrite the source image with the cropped result
            ImageUtils.saveBitmapTo(imgPath, crop);
            // The caller gets back the path of the overwritten file, along with the contentType it
            // passed in, unchanged.
            Intent intent = new Intent();
            intent.putExtra("contentType", contentType);
            intent.putExtra("outputFilePath", imgPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled, so only its two buttons dismiss it. The activity
        // finishes only when onConfirm reports isOk. No result is set, so the caller sees the
        // default cancelled result.
        final MessageDialog dialog = new MessageDialog(this, R.style.normal_dialog);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTexts("提示", "退出后图片会丢失，确定要退出吗？", "取消", "退出");
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(boolean isOk) {
                dialog.dismiss();
                if (isOk)
                    CropImgActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Binding happens right after the layout is set, so the rotate, back and confirm buttons
        // are wired before the user can tap them.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarStyle(this, R.color.white, true);
        contentType = getIntent().getStringExtra("contentType");
        String imgUrl = getIntent().getStringExtra("img");
        // The file read here under the "img" extra is the same one overwritten on confirm.
        sourceBitmap = ImageUtils.decodeSampledBitmap(imgUrl);
        cropView = findViewById(R.id.crop_view);
        cropView.setImageToCrop(sourceBitmap);
    }
}
