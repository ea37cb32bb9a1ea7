/*
 * Connects the four buttons of the crop screen to CropImgActivity.CropClick and later disconnects
 * them. bind creates a CropImgBinder, whose constructor looks up each required view in the source
 * and attaches a debouncing click listener to it. unbind clears those listeners and fields, and it
 * can run only once per binder.
 */
package com.tordevik.scanner.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

/**
 * Binds the click handlers of {@link CropImgActivity}.
 */
public class CropImgActivity$$ViewBinder<T extends CropImgActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binder that holds its own references to the target and the four
        // views.
        return new CropImgBinder<T>(target, finder, source);
    }

    /**
     * Holds the bound views so their listeners can be cleared on unbind.
     */
    public static class CropImgBinder<T extends CropImgActivity> implements Unbinder {

        /**
         * Set to null by unbind, and unbind checks it first to tell whether the bindings were
         * already cleared.
         */
        public T target;

        public View rotateLeft;
        public View rotateRight;
        public View back;
        public View confirm;

        public CropImgBinder(T target, Finder finder, Object source) {

            this.target = target;

            // The description string lets findRequiredView report which binding needs a missing
            // view. All four buttons call the same CropClick, which branches on the view id. The
            // debouncing listener drops clicks that come too soon after one that was already
            // handled.
            rotateLeft = finder.findRequiredView(source, R.id.rotate_left, "method 'CropClick'");
            rotateLeft.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.CropClick(p0);
                }
            });
            rotateRight = finder.findRequiredView(source, R.id.rotate_right, "method 'CropClick'");
            rotateRight.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.CropClick(p0);
                }
            });
            back = finder.findRequiredView(source, R.id.back, "method 'CropClick'");
            back.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.CropClick(p0);
                }
            });
            confirm = finder.findRequiredView(source, R.id.confirm, "method 'CropClick'");
            confirm.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.CropClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A second call to unbind fails here instead of dereferencing views that were already
            // set to null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Each listener is detached before its field is nulled, so the views stop referencing
            // the target through their anonymous listeners.
            rotateLeft.setOnClickListener(null);
            rotateLeft = null;
            rotateRight.setOnClickListener(null);
            rotateRight = null;
            back.setOnClickListener(null);
            back = null;
            confirm.setOnClickListener(null);
            confirm = null;
            target = null;
        }
    }
}
