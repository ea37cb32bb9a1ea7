/*
 * Draws three circles in a row whose sizes pulse one after another, each driven by its own
 * repeating animator that writes into scales.
 */
package app.ui.indicator.ball;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui.indicator.IndicatorDrawable;

import java.util.ArrayList;

public class BallPulseIndicator extends IndicatorDrawable {

    public float[] scales = new float[]{1, 1, 1};

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
         float  circleSpacing = 4;
         // Three diameters and two gaps fill the shorter side: for 100x100 bounds, radius = (100 -
         // 8) / 6 ≈ 15.33.
         float radius = (Math.min(getIndicatorWidth(), getIndicatorHeight()) - circleSpacing * 2) / 6;
         // x is the centre of the left ball, 50 - (30.67 + 4) ≈ 15.33 with those numbers; each
         // ball then moves right by 34.67, giving centres near 15.3, 50 and 84.7, measured from
         // the canvas origin.
         float x = getIndicatorWidth() / 2 - (radius * 2 + circleSpacing);
         float y = getIndicatorHeight() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + (radius * 2 + circleSpacing) * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Staggered start delays make the balls pulse in order, left to right.
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // index is a final copy of i, so each listener updates its own ball.
            final int index = i;

            // The scale shrinks to 0.3 and back over 750 ms, repeated indefinitely.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);

            addAnimatorListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
