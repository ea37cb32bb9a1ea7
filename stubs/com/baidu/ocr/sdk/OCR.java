// Stand-in for the Baidu OCR SDK's OCR client: the cloud sign-in grants a token at once, and
// recognition hands on to Debian's tesseract (`tesseract <image> stdout -l chi_sim+eng`), one
// result line per non-empty line it prints. Calls run on the caller's thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.WordSimple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // The token is granted at once without checking ak or sk, so sign-in never reaches
        // onError, unlike the SDK, which signs in over the network.
        listener.onResult(new AccessToken(ak));
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    public void recognizeHandwriting(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognize(params, listener);
    }

    private static void recognize(OcrRequestParams params, OnResultListener<? super GeneralResult> listener) {
        try {
            List<WordSimple> words = recognize(params.imageFile);
            listener.onResult(new GeneralResult(toJson(words)));
        } catch (OCRError e) {
            listener.onError(e);
        }
    }

    private static List<WordSimple> recognize(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("image file not found: " + image, null);
        }
        String out;
        String err;
        int code;
        try {
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng").start();
            process.getOutputStream().close();
            out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
            code = process.waitFor();
        } catch (IOException e) {
            throw new OCRError("tesseract could not run: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError("recognition interrupted", e);
        }
        if (code != 0) {
            throw new OCRError("tesseract failed (" + code + "): " + err.trim(), null);
        }
        List<WordSimple> words = new ArrayList<>();
        for (String line : out.split("\n")) {
            line = line.replace('\f', ' ').trim();
            if (!line.isEmpty()) {
                words.add(new WordSimple(line));
            }
        }
        return words;
    }


    private static String toJson(List<WordSimple> words) {
        try {
            JSONArray list = new JSONArray();
            for (WordSimple word : words) {
                list.put(new JSONObject().put("words", word.getWords()));
            }
            // The reply holds only the count and the lines, with no log_id as Baidu's replies
            // carry.
            return new JSONObject().put("words_result_num", words.size()).put("words_result", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
