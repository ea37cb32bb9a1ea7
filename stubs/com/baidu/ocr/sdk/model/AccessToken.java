// Stand-in for the Baidu OCR SDK's access token: the cloud sign-in is not rebuilt, so it only
// carries the key it was granted for.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    public final String apiKey;

    public AccessToken(String apiKey) {
        this.apiKey = apiKey;
    }
}
