// Stand-in for the Baidu OCR SDK's recognized line of text.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    public final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
