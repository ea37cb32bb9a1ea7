// Stand-in for the Baidu OCR SDK's general recognition parameters. Tesseract finds the page
// orientation itself, so the direction flag is only kept.
package com.baidu.ocr.sdk.model;

public class GeneralBasicParams extends OcrRequestParams {
    public boolean detectDirection;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}
