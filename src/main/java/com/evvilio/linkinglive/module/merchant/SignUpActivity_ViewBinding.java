/*
 * Fills SignUpActivity's view fields from the given root view and hooks three of those views to
 * widgetClick; unbind reverses both. Each required view is looked up at once and a missing id
 * throws, so binding must follow setting the content view; unbind may run only once.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.CusEditText;

/**
 * Binds SignUpActivity's views. getCode, tvAgreement and tvSubmit all call widgetClick.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  /**
   * Kept only so unbind can take the click listeners off the same views.
   */
  private View viewGetCode;
  private View viewAgreement;
  private View viewSubmit;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches the window's whole decor view, so every id inside the activity's content view is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cetCode, "field 'cetCode'", CusEditText.class);
    // Fetched as a plain View first because the same view is both stored in the field and given
    // the click listener; castView then fails with the quoted description if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'widgetClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread runs
    // its posted reset; widgetClick applies its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'widgetClick'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'widgetClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above instead of nulling the
    // fields again.
    this.target = null;

    target.tvTips = null;
    target.cetCode = null;
    target.getCode = null;
    target.tvAgreement = null;
    target.tvSubmit = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
