// Stand-in for the Baidu OCR SDK's error: a failed recognition or sign-in.
package com.baidu.ocr.sdk.exception;

/**
 * No error code, unlike the SDK's OCRError.
 */
public class OCRError extends Exception {
    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
