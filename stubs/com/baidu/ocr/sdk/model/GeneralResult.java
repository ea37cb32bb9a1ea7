// Stand-in for the Baidu OCR SDK's general recognition result: the JSON reply.
package com.baidu.ocr.sdk.model;

/**
 * No parsed word list, unlike the SDK's.
 */
public class GeneralResult extends OcrResponseResult {
    public GeneralResult(String jsonRes) {
        super(jsonRes);
    }
}
