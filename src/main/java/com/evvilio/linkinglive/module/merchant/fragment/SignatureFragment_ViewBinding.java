/*
 * Connects SignatureFragment to its inflated layout. The constructor looks up rlSign, tvHint and
 * tvStart, failing if any id is missing, and routes clicks on tvStart and tvNext to widgetClick
 * through debouncing listeners. unbind may run once; it clears the fragment fields and removes the
 * listeners.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class SignatureFragment_ViewBinding implements Unbinder {
    private SignatureFragment target;

    private View tvStartView;
    private View tvNextView;

    public SignatureFragment_ViewBinding(final SignatureFragment target, View source) {
        this.target = target;

        target.rlSign = Utils.findRequiredViewAsType(source, R.id.rlSign, "field 'rlSign'", FrameLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        View view;
        // tvStart is both a field and a click target, so one lookup serves both; tvNext is only a
        // click target and is kept here just so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.tvStart, "field 'tvStart' and method 'widgetClick'");
        target.tvStart = Utils.castView(view, R.id.tvStart, "field 'tvStart'", TextView.class);
        tvStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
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
        SignatureFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSign = null;
        target.tvHint = null;
        target.tvStart = null;

        tvStartView.setOnClickListener(null);
        tvStartView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
