/*
 * ButterKnife binding for BaseRecySupportActivity: finds the list and the swipe-refresh layout by
 * id and assigns them to the target's fields; unbind clears them again.
 */
package com.evvilio.linkinglive.base.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class BaseRecySupportActivity_ViewBinding implements Unbinder {
  private BaseRecySupportActivity target;

  public BaseRecySupportActivity_ViewBinding(BaseRecySupportActivity target) {
    // Without a given view, the lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BaseRecySupportActivity_ViewBinding(BaseRecySupportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRecySupportActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeLayout = null;
  }
}
