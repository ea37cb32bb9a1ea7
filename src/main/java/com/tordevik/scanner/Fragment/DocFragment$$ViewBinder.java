/*
 * Wires four required views of a DocFragment layout (select all, share, delete and export) so that
 * a click on any of them calls the fragment's FileClick with the clicked view. bind creates a
 * FileClickUnbinder. Its constructor finds each view, keeps it in a field and attaches a
 * debouncing listener. unbind later detaches all four listeners and drops the references, and it
 * may run only once per binding.
 */
package com.tordevik.scanner.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

public class DocFragment$$ViewBinder<T extends DocFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The binding itself happens in the unbinder's constructor, and the returned object is
        // what the fragment must keep in order to clear the listeners.
        return new FileClickUnbinder<>(target, finder, source);
    }

    public static class FileClickUnbinder<T extends DocFragment> implements Unbinder {
        public View view2131296351;
        public View view2131296359;
        public View view2131296415;
        public View view2131296346;
        public T target;

        /**
         * findRequiredView throws if an id is absent from source, so a layout without all four
         * views fails when binding rather than at click time; the description string goes into
         * that error.
         */
        public FileClickUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            View findRequiredView = finder.findRequiredView(source, R.id.select_all, "method 'FileClick'");
            this.view2131296346 = findRequiredView;
            // DebouncingOnClickListener drops clicks that come right after one it already handled,
            // so a double tap runs FileClick once.
            findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.FileClick(p0);
                }
            });
            findRequiredView = finder.findRequiredView(source, R.id.share, "method 'FileClick'");
            this.view2131296359 = findRequiredView;
            findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.FileClick(p0);
                }
            });
            findRequiredView = finder.findRequiredView(source, R.id.delete, "method 'FileClick'");
            this.view2131296415 = findRequiredView;
            findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.FileClick(p0);
                }
            });
            View view2 = finder.findRequiredView(source, R.id.export, "method 'FileClick'");
            this.view2131296351 = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.FileClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag: it is non-null from construction until the first
            // unbind, so a second call throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.view2131296346.setOnClickListener(null);
            this.view2131296346 = null;
            this.view2131296359.setOnClickListener(null);
            this.view2131296359 = null;
            this.view2131296415.setOnClickListener(null);
            this.view2131296415 = null;
            this.view2131296351.setOnClickListener(null);
            this.view2131296351 = null;
            this.target = null;
        }
    }
}
