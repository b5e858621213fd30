/*
 * Binds FeedbackActivity's views by resource id. The constructor puts the content EditText and the
 * photo layout into the activity's fields, and it routes taps on the submit view to widgetClick
 * through a debouncing listener. unbind clears those fields and removes the listener.
 */
package com.evvilio.linkinglive.module.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View tvSubmitView;

  /**
   * This form searches the whole window decor view, so the activity's content view must already be
   * set.
   */
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.wllPhotos = Utils.findRequiredViewAsType(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'widgetClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before the fields are cleared, so a second unbind call stops at the
    // IllegalStateException above.
    this.target = null;

    target.etContent = null;
    target.wllPhotos = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
