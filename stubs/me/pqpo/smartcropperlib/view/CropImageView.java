// Stand-in for SmartCropper's crop view (no edge detection): it shows the image with four corner
// points at its corners, a touch drags the nearest point, and crop() cuts out the points'
// bounding box.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public Bitmap source;
    // Corner points in bitmap pixels, x and y in turn: top left, top right, bottom right, bottom left.
    public final float[] corners = new float[8];
    public int dragged = -1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setColor(Color.parseColor("#787ff6"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(bitmap);
        if (bitmap != null) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            float[] all = {0, 0, w, 0, w, h, 0, h};
            System.arraycopy(all, 0, corners, 0, 8);
        }
        invalidate();
    }

    public Bitmap crop() {
        if (source == null) {
            return null;
        }
        float minX = corners[0], maxX = corners[0], minY = corners[1], maxY = corners[1];
        for (int i = 2; i < 8; i += 2) {
            minX = Math.min(minX, corners[i]);
            maxX = Math.max(maxX, corners[i]);
            minY = Math.min(minY, corners[i + 1]);
            maxY = Math.max(maxY, corners[i + 1]);
        }
        int left = clamp((int) Math.floor(minX), 0, source.getWidth() - 1);
        int top = clamp((int) Math.floor(minY), 0, source.getHeight() - 1);
        int right = clamp((int) Math.ceil(maxX), left + 1, source.getWidth());
        int bottom = clamp((int) Math.ceil(maxY), top + 1, source.getHeight());
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float scale = bitmapPerDrawable();
        float x = point[0] * scale;
        float y = point[1] * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float best = Float.MAX_VALUE;
                for (int i = 0; i < 4; i++) {
                    float dx = corners[2 * i] - x;
                    float dy = corners[2 * i + 1] - y;
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        dragged = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    corners[2 * dragged] = Math.max(0, Math.min(x, source.getWidth()));
                    corners[2 * dragged + 1] = Math.max(0, Math.min(y, source.getHeight()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        float[] points = corners.clone();
        float scale = 1 / bitmapPerDrawable();
        for (int i = 0; i < 8; i++) {
            points[i] *= scale;
        }
        getImageMatrix().mapPoints(points);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(points[2 * i], points[2 * i + 1], points[2 * j], points[2 * j + 1], paint);
            canvas.drawCircle(points[2 * i], points[2 * i + 1], radius, paint);
        }
        canvas.restore();
    }

    // The drawable may be scaled for screen density, so its units can differ from bitmap pixels.
    private float bitmapPerDrawable() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 1;
        }
        return source.getWidth() / (float) drawable.getIntrinsicWidth();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
