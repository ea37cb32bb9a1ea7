/*
 * Wires seven clickable views of a HomeFragment layout to the fragment's MainClick handler, and
 * removes that wiring on request. bind hands the finder, target and source to HomeFragmentBinder.
 * Its constructor looks up each required view, keeps it in a field and attaches a debouncing click
 * listener that forwards the clicked view to target.MainClick. unbind may run only once: it
 * detaches every listener, drops the view references and clears target, and target doubles as the
 * flag that makes a second unbind throw.
 */
package com.tordevik.scanner.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new HomeFragmentBinder<>(target, finder, source);
  }

  /**
   * Keeps the target and one field per wired view, so unbind reaches exactly the views the
   * constructor changed.
   */
  public static class HomeFragmentBinder<T extends HomeFragment> implements Unbinder {
    public T target;

    public View scannerView;

    public View ocrView;

    public View textscanView;

    public View cropView;

    public View sharecardView;

    public View takephoneView;

    public View rateView;

    public HomeFragmentBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error naming the bound method when the id is missing from
      // source, so all seven ids must exist in the inflated layout. The one local variable is
      // reused for every lookup, so each view is stored in its field before the next lookup.
      view = finder.findRequiredView(source, R.id.scanner, "method 'MainClick'");
      scannerView = view;
      // The listener overrides doClick rather than onClick and lets ButterKnife filter rapid
      // repeat taps. Every view passes itself, so MainClick can branch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ocr, "method 'MainClick'");
      ocrView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.textscan, "method 'MainClick'");
      textscanView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.crop, "method 'MainClick'");
      cropView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.sharecard, "method 'MainClick'");
      sharecardView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.takephone, "method 'MainClick'");
      takephoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rate, "method 'MainClick'");
      rateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.MainClick(v);
        }
      });
    }

    @Override public void unbind() {
      // A null target means unbind already ran, so a second call fails here before it touches the
      // view fields, which are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      scannerView.setOnClickListener(null);
      scannerView = null;
      ocrView.setOnClickListener(null);
      ocrView = null;
      textscanView.setOnClickListener(null);
      textscanView = null;
      cropView.setOnClickListener(null);
      cropView = null;
      sharecardView.setOnClickListener(null);
      sharecardView = null;
      takephoneView.setOnClickListener(null);
      takephoneView = null;
      rateView.setOnClickListener(null);
      rateView = null;

      // Cleared last, so the check at the top rejects any later call.
      this.target = null;
    }
  }
}
