/*
 * Binds IdMakeActivity's views at runtime. bind creates a BindingUnbinder, and its constructor
 * looks up each required view in source through the Finder, stores it in the activity's fields,
 * and wires four clickable views to IdentifyClick. The unbinder keeps its own references to those
 * four views so that unbind can later remove their listeners after clearing the activity's fields.
 * unbind works once; a second call throws because target has already been cleared.
 */
package com.tordevik.scanner.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tordevik.scanner.R;

public class IdMakeActivity$$ViewBinder<T extends IdMakeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen in the BindingUnbinder constructor, so the returned object both performs
    // the binding and later undoes it.
    return new IdMakeActivity$$ViewBinder.BindingUnbinder<>(target, finder, source);
  }

  public static class BindingUnbinder<T extends IdMakeActivity> implements Unbinder {
    public T target;

    /**
     * Held only so unbind can remove this view's click listener; rl_front itself also goes into
     * the activity's field.
     */
    public View rlFrontView;

    public View rlBackView;

    public View backView;

    public View makeView;

    public BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view in turn, and each view is saved in its own field before the
      // variable is overwritten.
      View view;
      target.iv_front = finder.findRequiredViewAsType(source, R.id.iv_front, "field 'iv_front'", ImageView.class);
      target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
      target.zheng = finder.findRequiredViewAsType(source, R.id.zheng, "field 'zheng'", RelativeLayout.class);
      target.fang = finder.findRequiredViewAsType(source, R.id.fang, "field 'fang'", RelativeLayout.class);
      // A required lookup throws if the id is absent from source; the description string names the
      // field and the method for that message.
      view = finder.findRequiredView(source, R.id.rl_front, "field 'rl_front' and method 'IdentifyClick'");
      target.rl_front = finder.castView(view, R.id.rl_front, "field 'rl_front'");
      rlFrontView = view;
      // The debouncing listener filters rapid repeat clicks. All four views share the one handler,
      // which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.IdentifyClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'IdentifyClick'");
      target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
      rlBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.IdentifyClick(p0);
        }
      });
      // back and bt_make have no field on the activity, so only the listener is bound and kept
      // here.
      view = finder.findRequiredView(source, R.id.back, "method 'IdentifyClick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.IdentifyClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_make, "method 'IdentifyClick'");
      makeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.IdentifyClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A null target marks a cleared binder, so a second unbind fails here instead of reaching
      // the cleared view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_front = null;
      target.iv_back = null;
      target.zheng = null;
      target.fang = null;
      target.rl_front = null;
      target.rl_back = null;

      // Listeners are removed before the references are dropped, so the views can no longer call
      // into the activity.
      rlFrontView.setOnClickListener(null);
      rlFrontView = null;
      rlBackView.setOnClickListener(null);
      rlBackView = null;
      backView.setOnClickListener(null);
      backView = null;
      makeView.setOnClickListener(null);
      makeView = null;

      // Cleared last because it is the flag that the guard above checks.
      target = null;
    }
  }
}
