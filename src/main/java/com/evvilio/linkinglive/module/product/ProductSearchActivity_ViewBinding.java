/*
 * Binds ProductSearchActivity's keyword editor and fragment container to its fields and sends
 * clicks on the back and search views to widgetClick. The one-argument constructor searches the
 * window's decor view, so the content view must be set first. unbind clears both fields and
 * removes both listeners, and it throws if it has already been called.
 */
package com.evvilio.linkinglive.module.product;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

public class ProductSearchActivity_ViewBinding implements Unbinder {

    private ProductSearchActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View ivBackView;
    private View tvSearchView;

    public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductSearchActivity_ViewBinding(ProductSearchActivity target, View source) {
        this.target = target;

        target.cetKeys = Utils.findRequiredViewAsType(source, R.id.cetKeys, "field 'cetKeys'", CusEditText.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'widgetClick'");
        ivBackView = view;
        // Debounced listener that forwards the clicked view; widgetClick switches on its id and
        // also applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.widgetClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearch, "method 'widgetClick'");
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.widgetClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ProductSearchActivity target = this.target;
        // target is set to null before the fields are cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cetKeys = null;
        target.flContainer = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
