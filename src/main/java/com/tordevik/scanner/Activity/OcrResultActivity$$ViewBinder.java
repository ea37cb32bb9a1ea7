/*
 * Binds OcrResultActivity's six annotated view fields and sends clicks on six buttons to its
 * OcrBtnClick. bind does no work itself: constructing ViewUnbinder performs every lookup and
 * attaches every listener at once. The unbinder keeps the clickable views so that unbind can
 * detach their listeners and null both sides. unbind may run once per binding.
 */
package com.tordevik.scanner.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.tordevik.scanner.R;

/**
 * ButterKnife.bind(this) in OcrResultActivity.onCreate reaches this binder, for the activity or
 * any subclass of it.
 */
public class OcrResultActivity$$ViewBinder<T extends OcrResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for undoing the lookups and listeners set up in its
    // constructor.
    return new OcrResultActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  public static class ViewUnbinder<T extends OcrResultActivity> implements Unbinder {
    /**
     * The bound activity. unbind clears it, and that null is how a second unbind call is detected.
     */
    public T target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners, because the
     * activity has no fields for them.
     */
    public View viewOcr;

    public View viewTranslation;

    public View viewCopy;

    public View viewExport;

    public View viewBack;

    public View viewExportShare;

    /**
     * Fills the six typed fields first and then wires the six click views. Every lookup searches
     * the same source object.
     */
    public ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The string only names the field in the error a missing view produces. The class argument
      // gives the widget type the view must have.
      target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
      // The layout id Ocr_img differs from the field name iv_image, so a rename on either side
      // must keep this pair matched.
      target.iv_image = finder.findRequiredViewAsType(source, R.id.Ocr_img, "field 'iv_image'", PhotoView.class);
      target.rl_view = finder.findRequiredViewAsType(source, R.id.rl_view, "field 'rl_view'", RelativeLayout.class);
      target.rg_top = finder.findRequiredViewAsType(source, R.id.rg_top, "field 'rg_top'", RadioGroup.class);
      target.normal_bottom = finder.findRequiredViewAsType(source, R.id.normal_bottom, "field 'normal_bottom'", LinearLayout.class);
      target.excel_bottom = finder.findRequiredViewAsType(source, R.id.excel_bottom, "field 'excel_bottom'", LinearLayout.class);
      // All six buttons reach the single OcrBtnClick, which tells them apart by view id. A new
      // button here needs a matching branch there.
      view = finder.findRequiredView(source, R.id.ocr, "method 'OcrBtnClick'");
      viewOcr = view;
      // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.translation, "method 'OcrBtnClick'");
      viewTranslation = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.copy, "method 'OcrBtnClick'");
      viewCopy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.export, "method 'OcrBtnClick'");
      viewExport = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.back, "method 'OcrBtnClick'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
      // export_share takes the same branch in OcrBtnClick as export.
      view = finder.findRequiredView(source, R.id.export_share, "method 'OcrBtnClick'");
      viewExportShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OcrBtnClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the six fields this binder set are nulled. Fields the activity filled itself are left
      // as they are.
      target.et_content = null;
      target.iv_image = null;
      target.rl_view = null;
      target.rg_top = null;
      target.normal_bottom = null;
      target.excel_bottom = null;

      // Each listener is detached before its reference is dropped, so the view no longer holds the
      // activity through the anonymous listener.
      viewOcr.setOnClickListener(null);
      viewOcr = null;
      viewTranslation.setOnClickListener(null);
      viewTranslation = null;
      viewCopy.setOnClickListener(null);
      viewCopy = null;
      viewExport.setOnClickListener(null);
      viewExport = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewExportShare.setOnClickListener(null);
      viewExportShare = null;

      // Cleared last; this null is also the marker the check above tests.
      this.target = null;
    }
  }
}
