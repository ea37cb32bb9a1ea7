/*
 * Runs process-wide setup when the app process starts: multidex, an asynchronous OCR access-token
 * request, the image detector used for cropping, and usage statistics. tokenReady stays 0 until
 * the token request succeeds; on an error only the stack trace is printed, so it stays 0.
 */
package com.tordevik.scanner.Application;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.baidu.mobstat.StatService;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import me.pqpo.smartcropperlib.SmartCropper;

public class MyApplication extends Application {
    // Set to 1 once the OCR access token has been obtained.
    public int tokenReady;

    public int getTokenReady() {
        return this.tokenReady;
    }

    public final void initOcrToken() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                MyApplication.this.tokenReady = 1;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                error.getMessage();
            }
        }, getApplicationContext(), "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that classes in secondary dex files can load for the calls that
        // follow.
        MultiDex.install(this);
        initOcrToken();
        SmartCropper.buildImageDetector(this);
        StatService.start(this);
    }
}
