package app.common.utils;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

public class OcrHelper {
    /**
     * The callback gets the raw JSON response. Errors come through the same onResult with only the
     * message text, so callers must tell them apart by content.
     */
    public static void recognizeGeneralText(Context context, String imagePath, final OcrCallback callback) {
        GeneralBasicParams param = new GeneralBasicParams();
        // Asks the service to detect text orientation.
        param.setDetectDirection(true);
        param.setImageFile(new File(imagePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                callback.onResult(result.getJsonRes());
            }
            @Override
            public void onError(OCRError error) {
                callback.onResult(error.getMessage());
            }
        });
    }

    /**
     * Same contract as recognizeGeneralText: JSON on success and the error message on failure,
     * both via onResult.
     */
    public static void recognizeHandwriting(Context context, String imagePath, final OcrCallback callback) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(imagePath));
        OCR.getInstance(context).recognizeHandwriting(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                callback.onResult(result.getJsonRes());
            }
            @Override
            public void onError(OCRError error) {
                callback.onResult(error.getMessage());
            }
        });
    }

    public interface OcrCallback {
        public void onResult(String text);
    }
}
