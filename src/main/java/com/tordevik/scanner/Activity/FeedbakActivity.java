/*
 * Collects a phone number and a feedback text and submits them as an analytics event through
 * StatService. The submit handler checks the phone field first, then the feedback field. On the
 * first empty one it shows a toast and stays open. Only when both are filled does it send the
 * event and finish.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.tordevik.scanner.R;

import java.util.HashMap;
import java.util.Map;

public class FeedbakActivity extends Activity {

    public EditText phoneInput;
    public EditText feedbackInput;

    /**
     * The anonymous click listener uses these static accessors to read the input fields of the
     * given activity.
     */
    public static EditText getPhoneInput(FeedbakActivity feedbakActivity) {
        return feedbakActivity.phoneInput;
    }

    public static EditText getFeedbackInput(FeedbakActivity feedbakActivity) {
        return feedbakActivity.feedbackInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        phoneInput = findViewById(R.id.et_phone);
        feedbackInput = findViewById(R.id.et_feedback);
        findViewById(R.id.tl_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so whitespace-only input passes the
                // check.
                if (getPhoneInput(FeedbakActivity.this).getText().toString().equals("")) {
                    Toast.makeText(FeedbakActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                } else if (getFeedbackInput(FeedbakActivity.this).getText().toString().equals("")) {
                    Toast.makeText(FeedbakActivity.this, "请输入您的意见反馈！", Toast.LENGTH_SHORT).show();
                } else {
                    String eventID = "suggestion";
                    String eventLabel = "意见反馈";
                    Map<String, String> map = new HashMap<String, String>();
                    // The feedback text and the phone number are joined with no separator into a
                    // single value under one key.
                    map.put("建议", getFeedbackInput(FeedbakActivity.this).getText().toString() + getPhoneInput(FeedbakActivity.this).getText().toString());
                    // Records the event once under the id and label above, then closes the screen.
                    StatService.onEvent(FeedbakActivity.this, eventID, eventLabel, 1, map);

                    finish();
                }
            }
        });

        // Leaving through the back icon discards both inputs without sending anything.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
