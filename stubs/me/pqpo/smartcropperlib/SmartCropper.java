// Stand-in for SmartCropper's set-up: its edge detector is not rebuilt, so there is nothing to load.
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {
    public static void buildImageDetector(Context context) {
    }
}
