/*
 * Builds the application and the home activity under Robolectric, checks the token state and the
 * tab titles by walking the view tree, then measures and lays out the window at a fixed size so it
 * can be drawn into a bitmap.
 */
package com.tordevik.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tordevik.scanner.Activity.HomeActivity;
import com.tordevik.scanner.Application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Starts MyApplication and HomeActivity and saves a picture of the screen as target/home.png. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void homeShowsItsThreeTabs() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Checked before any activity is built, so the value comes from application start-up
        // alone.
        assertEquals(1, app.getTokenReady());
        // setup() runs the activity through create, start and resume, so navigationBar exists
        // before it is searched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (String title : new String[]{"首页", "文档", "我的"}) {
            assertTrue(title, findText(home.navigationBar, title));
        }
        View root = home.getWindow().getDecorView();
        // Measured and laid out at exactly the bitmap's 1080 by 1920, so the drawing fills the
        // bitmap at those bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static boolean findText(View view, String text) {
        // contentEquals compares characters only, so a styled CharSequence in the TextView still
        // matches a plain title.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first: children are searched in order and the first match ends the walk; any other
        // view gives false.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
