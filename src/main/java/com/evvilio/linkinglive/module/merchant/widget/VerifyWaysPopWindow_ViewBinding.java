/*
 * Wires a VerifyWaysPopWindow to its inflated layout. The constructor looks up the checkbox icons
 * and the subject text by id and stores them in the popup's fields. It then attaches a debouncing
 * click listener to each of the seven clickable views, and each listener forwards the click to
 * functions. The clickable views are kept in fields so unbind can detach their listeners.
 * Construction must finish before functions can run, and unbind may be called only once; it clears
 * the popup's fields and drops the listener references.
 */
package com.evvilio.linkinglive.module.merchant.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class VerifyWaysPopWindow_ViewBinding implements Unbinder {

    /**
     * Popup being bound. unbind sets this to null and uses that null to reject a second unbind.
     */
    private VerifyWaysPopWindow target;

    private View ivCloseView;
    private View viewDismissView;
    private View rlBottomView;
    private View llSMSView;
    private View llTencentView;
    private View llAliView;
    private View llEsignView;

    public VerifyWaysPopWindow_ViewBinding(VerifyWaysPopWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or has the wrong view
        // type. A layout without any of these ids therefore fails at binding time, not later with
        // a null field.
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.ivSms = Utils.findRequiredViewAsType(source, R.id.ivSms, "field 'ivSms'", ImageView.class);
        target.ivTencent = Utils.findRequiredViewAsType(source, R.id.ivTencent, "field 'ivTencent'", ImageView.class);
        target.ivAli = Utils.findRequiredViewAsType(source, R.id.ivAli, "field 'ivAli'", ImageView.class);
        target.ivEsign = Utils.findRequiredViewAsType(source, R.id.ivEsign, "field 'ivEsign'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'functions'");
        ivCloseView = view;
        // Each listener is ButterKnife's DebouncingOnClickListener, which drops a click that
        // arrives before the previous click's re-enable has run on the main thread. Every handler
        // passes the clicked view on, so functions can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_dismiss, "method 'functions'");
        viewDismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlBottom, "method 'functions'");
        rlBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSMS, "method 'functions'");
        llSMSView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llTencent, "method 'functions'");
        llTencentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAli, "method 'functions'");
        llAliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.functions(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEsign, "method 'functions'");
        llEsignView = view;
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
        // target is set to null before anything else, so a repeated call throws
        // IllegalStateException instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubject = null;
        target.ivSms = null;
        target.ivTencent = null;
        target.ivAli = null;
        target.ivEsign = null;

        // Detaching each listener stops the view from holding the anonymous listener, which
        // captures the popup.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        viewDismissView.setOnClickListener(null);
        viewDismissView = null;
        rlBottomView.setOnClickListener(null);
        rlBottomView = null;
        llSMSView.setOnClickListener(null);
        llSMSView = null;
        llTencentView.setOnClickListener(null);
        llTencentView = null;
        llAliView.setOnClickListener(null);
        llAliView = null;
        llEsignView.setOnClickListener(null);
        llEsignView = null;
    }
}
