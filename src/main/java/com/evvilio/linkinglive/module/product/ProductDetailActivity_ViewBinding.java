/*
 * Binds ProductDetailActivity's views by id to its fields and routes clicks on the sign-up text to
 * widgetClick. The single-argument constructor searches the activity window's decor view, while
 * the two-argument form accepts any root view. Every field is a required view, so binding fails at
 * once if the layout lacks one. unbind reverses the work once: it clears each activity field and
 * removes the sign-up listener, and a second call throws.
 */
package com.evvilio.linkinglive.module.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.youth.banner.Banner;

public class ProductDetailActivity_ViewBinding implements Unbinder {

    private ProductDetailActivity target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View tvSignUpView;

    public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
        // Searches from the decor view, so the activity's content view must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvValid = Utils.findRequiredViewAsType(source, R.id.tvValid, "field 'tvValid'", TextView.class);
        target.llEmployer = Utils.findRequiredViewAsType(source, R.id.llEmployer, "field 'llEmployer'", LinearLayout.class);
        target.tvEmployer = Utils.findRequiredViewAsType(source, R.id.tvEmployer, "field 'tvEmployer'", TextView.class);
        target.llType = Utils.findRequiredViewAsType(source, R.id.llType, "field 'llType'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.llSettlement = Utils.findRequiredViewAsType(source, R.id.llSettlement, "field 'llSettlement'", LinearLayout.class);
        target.tvSettlement = Utils.findRequiredViewAsType(source, R.id.tvSettlement, "field 'tvSettlement'", TextView.class);
        target.llAssessment = Utils.findRequiredViewAsType(source, R.id.llAssessment, "field 'llAssessment'", LinearLayout.class);
        target.tvAssessment = Utils.findRequiredViewAsType(source, R.id.tvAssessment, "field 'tvAssessment'", TextView.class);
        target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        View view;
        // tvSignUp is both a bound field and a click target, so the view is found once untyped,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tvSignUp, "field 'tvSignUp' and method 'widgetClick'");
        // castView throws if the view with this id is not a TextView.
        target.tvSignUp = Utils.castView(view, R.id.tvSignUp, "field 'tvSignUp'", TextView.class);
        tvSignUpView = view;
        // Debounced listener that passes the clicked view, so widgetClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.widgetClick(clicked);
            }
        });
        // Lookups run in order, and any failure throws before later fields are assigned, leaving
        // earlier fields set and these two null.
        target.cvBottom = Utils.findRequiredViewAsType(source, R.id.cvBottom, "field 'cvBottom'", CardView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        ProductDetailActivity target = this.target;
        // target is set to null first, so a repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlRoot = null;
        target.mBanner = null;
        target.tvSubject = null;
        target.tvDescription = null;
        target.tvValid = null;
        target.llEmployer = null;
        target.tvEmployer = null;
        target.llType = null;
        target.tvType = null;
        target.llAddress = null;
        target.tvAddress = null;
        target.llSettlement = null;
        target.tvSettlement = null;
        target.llAssessment = null;
        target.tvAssessment = null;
        target.llContact = null;
        target.tvContact = null;
        target.llPhone = null;
        target.tvPhone = null;
        target.tvSignUp = null;
        target.cvBottom = null;
        target.tvStatus = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous listener that captured it.
        tvSignUpView.setOnClickListener(null);
        tvSignUpView = null;
    }
}
