/*
 * Shows the text passed in the content extra, translates it between two languages chosen in
 * spinners, and displays the result. The language names and languageCodes come from two string
 * arrays looked up by the same index, held in sourceLangIndex and targetLangIndex. initSpinners
 * sets the defaults to indexes 1 and 2 and runs the first translation, and each spinner change or
 * swap runs requestTranslation again. requestTranslation sends the request on a worker thread,
 * joins the dst values of the reply's trans_result array with newlines, and posts the text and the
 * dialog dismiss back to the main thread.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.DialogUIUtils;

import com.tordevik.scanner.R;
import app.util.crypto.TranslateRequest;
import app.common.utils.DocumentExporter;
import app.common.utils.StatusBarHelper;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransResultActivity extends Activity {
    // 下拉列表控件
    public MaterialSpinner sourceSpinner;
    public MaterialSpinner targetSpinner;

    // 编辑框控件
    public EditText sourceText;
    public EditText resultText;

    // 下拉列表当前选择索引
    public int sourceLangIndex;
    /**
     * Kept in step with the spinners, so the listeners can ignore a reselection and the worker
     * thread can look up the codes.
     */
    public int targetLangIndex;

    // 语言数组
    public String[] languageCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // Loaded before initSpinners, because its first translation reads this array.
        languageCodes = getResources().getStringArray(R.array.languages);
        resultText = findViewById(R.id.result_content);
        sourceText = findViewById(R.id.source_content);
        // Set before initSpinners, so the first request sends this text.
        sourceText.setText(getIntent().getStringExtra("content"));
        initSpinners();
        StatusBarHelper.setStatusBarStyle(this, R.drawable.status_bar_bg, true);
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentExporter.copyToClipboard(sourceText.getText().toString(), TransResultActivity.this);
            }
        });
        // key2 copies the translated text, while the copy button copies the source text.
        findViewById(R.id.key2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentExporter.copyToClipboard(resultText.getText().toString(), TransResultActivity.this);
            }
        });
        findViewById(R.id.translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indexes are swapped before the spinners are updated. If setSelectedIndex
                // calls the listeners, they see matching positions and skip their own request, so
                // the swap ends in a single request.
                int temp = sourceLangIndex;
                sourceLangIndex = targetLangIndex;
                targetLangIndex = temp;
                sourceSpinner.setSelectedIndex(sourceLangIndex);
                targetSpinner.setSelectedIndex(targetLangIndex);
                requestTranslation();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void initSpinners() {
        String[] languageNames = getResources().getStringArray(R.array.language_names);
        // 初始化原始语言下拉框
        sourceSpinner = findViewById(R.id.spinner_source);
        sourceSpinner.setItems(languageNames);
        // Defaults are index 1 for the source and index 2 for the target, and the index fields are
        // set by hand to match.
        sourceSpinner.setSelectedIndex(1);
        sourceLangIndex = 1;

        sourceSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Reselecting the current language does nothing, so no repeat request is sent.
                if (position != sourceLangIndex) {
                    sourceLangIndex = position;
                    requestTranslation();
                }
            }
        });

        // 初始化目标语言下拉框
        targetSpinner = findViewById(R.id.spinner_target);
        targetSpinner.setItems(languageNames);
        targetSpinner.setSelectedIndex(2);
        targetLangIndex = 2;

        targetSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                if (position != targetLangIndex) {
                    targetLangIndex = position;
                    requestTranslation();
                }
            }
        });

        // Runs the first translation once both spinners and their indexes are set.
        requestTranslation();
    }

    public final void requestTranslation() {
        //显示提示框
        BuildBean dialog = DialogUIUtils.showLoading(this, "翻译中...", true, false, true, true);
        dialog.show();

        new Thread(new Runnable() {
            public void run() {
                //在这里执行耗时操作，例如网络请求
                TranslateRequest request = new TranslateRequest("YOUR_APP_ID", "YOUR_SECRET_KEY");
                // The text and both indexes are read here on the worker thread, at request time.
                String result = request.requestTranslation(sourceText.getText().toString(), languageCodes[sourceLangIndex], languageCodes[targetLangIndex]);
                // A null reply clears the result box rather than leaving the previous translation
                // showing.
                if (result == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setText("");
                            DialogUIUtils.dismiss(dialog);
                        }
                    });
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray transResults = json.getJSONArray("trans_result");
                        String resultString = "";
                        // Each entry adds its dst text plus a newline. For example, entries Hello
                        // and World give Hello, newline, World, newline, ending in a trailing
                        // newline.
                        for (int i = 0; i < transResults.length(); i++) {
                            JSONObject temp = transResults.getJSONObject(i);
                            resultString += temp.getString("dst") + "\n";
                        }
                        final String translated = resultString;
                        // The result is posted back because views must not be changed from this
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText(translated);
                                DialogUIUtils.dismiss(dialog);
                            }
                        });

                    } catch (JSONException e) {
                        // If either key is missing, as in an error reply, the result is cleared as
                        // for no response, and the dialog closes.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultText.setText("");
                                DialogUIUtils.dismiss(dialog);
                            }
                        });
                    }
                }
            }
        }).start();
    }

}
