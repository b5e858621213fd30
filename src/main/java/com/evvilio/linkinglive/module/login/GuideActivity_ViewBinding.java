/*
 * Binds GuideActivity's pager, dot row and enter TextView, and routes clicks on the enter view to
 * functions through a debouncing listener. The enter view is kept in mEnterView so that unbind can
 * detach the listener as well as null the fields. A second unbind throws.
 */
package com.evvilio.linkinglive.module.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View mEnterView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Searches under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager.class);
    target.mPointLine = Utils.findRequiredViewAsType(source, R.id.line_point, "field 'mPointLine'", LinearLayout.class);
    View view;
    // A single lookup serves both the mEnterTv field and the click binding, so one missing view
    // names both in the error.
    view = Utils.findRequiredView(source, R.id.enter, "field 'mEnterTv' and method 'functions'");
    target.mEnterTv = Utils.castView(view, R.id.enter, "field 'mEnterTv'", TextView.class);
    mEnterView = view;
    // The debouncing listener filters rapid repeat clicks, so one tap starts only one enter
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.functions(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPointLine = null;
    target.mEnterTv = null;

    // Detaching the listener stops the view from holding a reference to the activity after unbind.
    mEnterView.setOnClickListener(null);
    mEnterView = null;
  }
}
