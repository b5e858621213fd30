/*
 * Connects ChooseTextPop's annotated fields and its close-button handler to views found in the
 * inflated layout, and undoes that in unbind. The constructor throws if any of the three ids is
 * missing from the source view. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.evvilio.linkinglive.widget.bottompop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class ChooseTextPop_ViewBinding implements Unbinder {
  private ChooseTextPop target;

  private View ivCloseView;

  public ChooseTextPop_ViewBinding(final ChooseTextPop target, View source) {
    this.target = target;

    View view;
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'widgetClick'");
    ivCloseView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls widgetClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseTextPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.rvContent = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
