/*
 * Adds the tvMsgTitle binding on top of the base list fragment's bindings. It clears its own field
 * before delegating, so the base bindings are released as well.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportFragment_ViewBinding;

public class MsgListFragment_ViewBinding extends BaseRecySupportFragment_ViewBinding {
  private MsgListFragment target;

  public MsgListFragment_ViewBinding(MsgListFragment target, View source) {
    // The base bindings are set up first, then this class's own field is bound.
    super(target, source);

    this.target = target;

    target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tvMsgTitle, "field 'tvMsgTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgTitle = null;

    // Runs after this class's own guard, so a double unbind is caught here before the base
    // bindings are touched.
    super.unbind();
  }
}
