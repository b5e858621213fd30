/*
 * Abstract recycler-list fragment that also serves as ScrollableHelper's scrollable container;
 * subclasses must implement pullToRefresh and refreshComplete.
 */
package com.evvilio.linkinglive.base.scroll;

import com.evvilio.linkinglive.base.refresh.BaseRecySupportFragment;
import com.evvilio.linkinglive.widget.ScrollBar.ScrollableHelper;

/**
 * 滑动控制recyclerView
 */
public abstract class BaseScrollRecFragment<T, F> extends BaseRecySupportFragment<T, F> implements ScrollableHelper.ScrollableContainer {

    public abstract void pullToRefresh();

    public abstract void refreshComplete();
}
