/*
 * Rotates bitmaps with a Matrix for the image screens.
 */
package app.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {
    /**
     * Returns a new bitmap turned clockwise by degrees; negative degrees turn it the other way.
     */
    public static Bitmap rotate(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths pixels at angles that are not multiples of 90. At 90 or 270
        // degrees the output's width and height swap.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
