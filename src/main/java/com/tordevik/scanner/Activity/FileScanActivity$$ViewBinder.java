/*
 * Binds FileScanActivity's image view and filter list to their layout views, and sends clicks on
 * the OCR, export and back buttons to the activity's gotoRecognize, which branches on the clicked
 * view's id. bind creates a Binding that does every lookup at once. unbind undoes that work and
 * may run only once per Binding.
 */
package com.tordevik.scanner.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

public class FileScanActivity$$ViewBinder<T extends FileScanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FileScanActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  public static class Binding<T extends FileScanActivity> implements Unbinder {
    public T target;

    /**
     * The three button views are kept so that unbind can detach their click listeners later.
     */
    public View ocrView;

    public View exportView;

    public View backView;

    public Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws an exception naming the field when the layout lacks the id, so a
      // broken layout shows up at bind time and not at first use.
      target.iv_center = finder.findRequiredViewAsType(source, R.id.iv_center, "field 'iv_center'", ImageView.class);
      target.rlv_filter = finder.findRequiredViewAsType(source, R.id.rlv_filter, "field 'rlv_filter'", RecyclerView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_ocr, "method 'gotoRecognize'");
      ocrView = view;
      // The debouncing listener ignores clicks that follow each other very quickly, so a double
      // tap does not open two screens or dialogs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoRecognize(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_export, "method 'gotoRecognize'");
      exportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoRecognize(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.back_btn, "method 'gotoRecognize'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoRecognize(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target doubles as the bound flag: it is set to null at the end, so a second unbind
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_center = null;
      target.rlv_filter = null;

      ocrView.setOnClickListener(null);
      ocrView = null;
      exportView.setOnClickListener(null);
      exportView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
