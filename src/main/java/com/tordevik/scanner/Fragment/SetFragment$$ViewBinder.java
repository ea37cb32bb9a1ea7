/*
 * Connects six views of a SetFragment layout to its onclick handler, and later disconnects them.
 * bind creates SetFragmentBinder, whose constructor finds each id in source, stores the view and
 * installs a debouncing listener that passes the clicked view to target.onclick. unbind detaches
 * all six listeners, nulls the fields and clears target; a second call throws because target is
 * already null.
 */
package com.tordevik.scanner.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

public class SetFragment$$ViewBinder<T extends SetFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new SetFragmentBinder<>(target, finder, source);
  }

  /**
   * Holds the wired views so unbind can remove exactly those listeners.
   */
  public static class SetFragmentBinder<T extends SetFragment> implements Unbinder {
    public T target;

    public View privacyView;

    public View userserviceView;

    public View linkwithusView;

    public View tbfView;

    public View fkView;

    public View yjfkView;

    public SetFragmentBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing id makes findRequiredView fail with a message naming onclick, so all six ids
      // must be present in the layout given as source.
      view = finder.findRequiredView(source, R.id.privacy, "method 'onclick'");
      privacyView = view;
      // Each listener forwards the view itself, so onclick tells the buttons apart by id, and
      // ButterKnife filters rapid repeat taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.userservice, "method 'onclick'");
      userserviceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.linkwithus, "method 'onclick'");
      linkwithusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tbf, "method 'onclick'");
      tbfView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.fk, "method 'onclick'");
      fkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.yjfk, "method 'onclick'");
      yjfkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onclick(v);
        }
      });
    }

    @Override public void unbind() {
      // A null target marks an earlier unbind. Rejecting the call here avoids calling
      // setOnClickListener on views already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      privacyView.setOnClickListener(null);
      privacyView = null;
      userserviceView.setOnClickListener(null);
      userserviceView = null;
      linkwithusView.setOnClickListener(null);
      linkwithusView = null;
      tbfView.setOnClickListener(null);
      tbfView = null;
      fkView.setOnClickListener(null);
      fkView = null;
      yjfkView.setOnClickListener(null);
      yjfkView = null;

      // Set last, so any further unbind hits the check above.
      this.target = null;
    }
  }
}
