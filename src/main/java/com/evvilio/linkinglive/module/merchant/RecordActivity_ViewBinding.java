/*
 * Wires RecordActivity's views and its button. The constructor looks up each required view in
 * source, stores it in the activity's fields and sends rlButton clicks to widgetClick through a
 * debouncing listener. unbind clears those fields and the listener, and it can run only once.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CircleProgressBar;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  private View rlButton;

  public RecordActivity_ViewBinding(RecordActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.tvSpeak = Utils.findRequiredViewAsType(source, R.id.tvSpeak, "field 'tvSpeak'", TextView.class);
    target.tvButtonTxt = Utils.findRequiredViewAsType(source, R.id.tvButtonTxt, "field 'tvButtonTxt'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircleProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rlButton, "method 'widgetClick'");
    // The button is kept so unbind can detach its listener.
    rlButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.tvSpeak = null;
    target.tvButtonTxt = null;
    target.mProgressBar = null;

    rlButton.setOnClickListener(null);
    rlButton = null;
  }
}
