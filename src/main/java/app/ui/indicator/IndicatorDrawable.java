/*
 * Serves as the base for animated loading indicators drawn as a Drawable: subclasses supply the
 * animators and the drawing, and this class runs their lifecycle. start creates the animators once
 * through createAnimators, attaches the update listeners that subclasses registered with
 * addAnimatorListener, and starts them. Those listeners change subclass state and call
 * postInvalidate, which redraws through draw and drawIndicator. stop ends the animators and strips
 * their listeners, and a later start re-attaches them from the listeners map; bounds changes are
 * copied into bounds, which supplies the indicator's width and height.
 */
package app.ui.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class for all indicators
 *
 */
public abstract class IndicatorDrawable extends Drawable implements Animatable {
    /**
     * Empty bounds used until real bounds are set
     */
    public static final Rect EMPTY_RECT = new Rect();

    /**
     * the animators
     */
    public ArrayList<ValueAnimator> animators;

    /**
     * whether the animators have been created
     */
    public boolean started;

    /**
     * Animator listeners
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners
            = new HashMap<>();

    /**
     * Holds the last value passed to setAlpha, 255 (full opacity) by default.
     */
    public int alpha = 0xFF;

    /**
     * indicators boundary
     */
    public Rect bounds = EMPTY_RECT;

    /**
     * Paint
     */
    public Paint paint;

    public IndicatorDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public final void ensureAnimators() {
        // started flips once, so createAnimators runs at most once per instance, and later starts
        // reuse the same animators even after stop.
        if (!started) {
            animators = createAnimators();
            started = true;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Draw indicator as the size of given bounds.
     */
    public abstract void drawIndicator(Canvas canvas, Paint paint);

    /**
     * Create animators for indicators.
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * Set the bounds the indicator is drawn in.
     */
    public void setIndicatorBounds(int left, int top, int right, int bottom) {
        // Builds a new Rect each time, so the shared EMPTY_RECT is never modified.
        bounds = new Rect(left, top, right, bottom);
    }

    /**
     * Apply animation listener.
     */
    public void addAnimatorListener(ValueAnimator animator,
                                       ValueAnimator.AnimatorUpdateListener listener) {
        listeners.put(animator, listener);
    }

    /**
     * width of the indicator bounds.
     */
    public int getIndicatorWidth() {
        return bounds.width();
    }

    /**
     * height of the indicator bounds.
     */
    public int getIndicatorHeight() {
        return bounds.height();
    }

    public void applyBounds(Rect bounds) {
        setIndicatorBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    @Override
    public void start() {
        ensureAnimators();

        // If the animators has not ready.
        if (animators == null) {
            // createAnimators may return null; started is already true by then, so start never
            // retries creation.
            return;
        }

        // if the animator is started.
        if (hasStartedAnimator()) {
            return;
        }

        // start the animators
        startAnimators();
        invalidateSelf();
    }

    public final boolean hasStartedAnimator() {
        // Only the first animator's state is checked, and an empty list counts as not started;
        // start relies on this to avoid starting an already started set again.
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    @Override
    public boolean isRunning() {
        // Before start, or when createAnimators returned null, there is nothing running.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // Uses the same first-animator check as hasStartedAnimator.
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports the drawable as fully opaque whatever the alpha or paint colour.
        return PixelFormat.OPAQUE;
    }

    public final void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end(), which jumps to the final value, so that
                    // last update reaches no listener; startAnimators attaches them again.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    public final void startAnimators() {
        // Expects animators to be non-null, which start checks first; an animator with no
        // registered listener starts without one.
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);

            // Add the listener
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }
}
