/*
 * Binds SignatureNewFragment to its inflated layout: ivName is a required view assigned to the
 * fragment, and a debouncing click listener on tvNext forwards to widgetClick.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SignatureNewFragment_ViewBinding implements Unbinder {
    private SignatureNewFragment target;

    /**
     * tvNext has no fragment field, so the view is kept here only to remove its listener in
     * unbind.
     */
    private View tvNextView;

    public SignatureNewFragment_ViewBinding(final SignatureNewFragment target, View source) {
        this.target = target;

        target.ivName = Utils.findRequiredViewAsType(source, R.id.ivName, "field 'ivName'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvNext, "method 'widgetClick'");
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignatureNewFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivName = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
