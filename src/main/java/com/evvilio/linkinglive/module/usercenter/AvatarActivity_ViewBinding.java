/*
 * Binds AvatarActivity's PhotoView and toolbar TextView from a root view and routes taps on both
 * to widgetClick through debouncing listeners. The single-argument constructor uses the window's
 * decor view as the root, so the layout must already be set. unbind clears the fields and
 * listeners and may run only once.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

import uk.co.senab.photoview.PhotoView;

public class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  private View pvAvatarClickView;
  private View title_operationClickView;

  public AvatarActivity_ViewBinding(AvatarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    // The view is required; a missing id or a wrong type makes the lookup throw with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.pvAvatar, "field 'pvAvatar' and method 'widgetClick'");
    target.pvAvatar = Utils.castView(view, R.id.pvAvatar, "field 'pvAvatar'", PhotoView.class);
    pvAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
    target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'", TextView.class);
    title_operationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarActivity target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvAvatar = null;
    target.title_operation = null;

    // Removing the listeners drops the views' reference to the activity.
    pvAvatarClickView.setOnClickListener(null);
    pvAvatarClickView = null;
    title_operationClickView.setOnClickListener(null);
    title_operationClickView = null;
  }
}
