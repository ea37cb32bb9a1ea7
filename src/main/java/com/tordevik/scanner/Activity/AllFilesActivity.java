/*
 * Screen that only inflates the all-files layout; it keeps no state and handles no input.
 */
package com.tordevik.scanner.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.tordevik.scanner.R;

public class AllFilesActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_file);

    }
}
