package com.evvilio.linkinglive.module.merchant.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

/**
 * Binds the popup's views and click rows from the inflated layout source. unbind undoes all of it.
 */
public class VerifyWaysPopWindow_ViewBinding implements Unbinder {

    private VerifyWaysPopWindow target;

    /**
     * Each field keeps a view that was given a click listener, so that unbind can remove it again.
     */
    private View view7f080106;
    private View view7f0802f2;
    private View view7f0801b6;
    private View view7f08014e;
    private View view7f080157;
    private View view7f080131;
    private View view7f080144;

    public VerifyWaysPopWindow_ViewBinding(VerifyWaysPopWindow target, View source) {
        this.target = target;

        // Required lookups throw if the layout lacks the id or holds another view type. Binding
        // then stops partway.
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.ivSms = Utils.findRequiredViewAsType(source, R.id.ivSms, "field 'ivSms'", ImageView.class);
        target.ivTencent = Utils.findRequiredViewAsType(source, R.id.ivTencent, "field 'ivTencent'", ImageView.class);
        target.ivAli = Utils.findRequiredViewAsType(source, R.id.ivAli, "field 'ivAli'", ImageView.class);
        target.ivEsign = Utils.findRequiredViewAsType(source, R.id.ivEsign, "field 'ivEsign'", ImageView.class);
        // All seven click targets call functions, which picks the action by view id. Each listener
        // also suppresses rapid repeat clicks.
        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'functions'");
        view7f080106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dismiss, "method 'functions'");
        view7f0802f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        // A confirm tap is checked twice: once by this listener and again by NoFastClickUtils
        // inside functions.
        view = Utils.findRequiredView(source, R.id.rlBottom, "method 'functions'");
        view7f0801b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSMS, "method 'functions'");
        view7f08014e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llTencent, "method 'functions'");
        view7f080157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAli, "method 'functions'");
        view7f080131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEsign, "method 'functions'");
        view7f080144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyWaysPopWindow target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind fails at the check above.
        this.target = null;

        // Nulls the bound fields so the popup no longer holds these views.
        target.tvSubject = null;
        target.ivSms = null;
        target.ivTencent = null;
        target.ivAli = null;
        target.ivEsign = null;

        // Listeners are removed so the views stop referencing the popup.
        view7f080106.setOnClickListener(null);
        view7f080106 = null;
        view7f0802f2.setOnClickListener(null);
        view7f0802f2 = null;
        view7f0801b6.setOnClickListener(null);
        view7f0801b6 = null;
        view7f08014e.setOnClickListener(null);
        view7f08014e = null;
        view7f080157.setOnClickListener(null);
        view7f080157 = null;
        view7f080131.setOnClickListener(null);
        view7f080131 = null;
        view7f080144.setOnClickListener(null);
        view7f080144 = null;
    }
}
