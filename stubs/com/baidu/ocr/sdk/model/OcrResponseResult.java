// Stand-in for the Baidu OCR SDK's response: the reply as JSON text,
// {"words_result_num":n,"words_result":[{"words":line},...]}.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {
    public final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
