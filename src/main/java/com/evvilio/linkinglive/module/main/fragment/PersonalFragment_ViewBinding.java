/*
 * Wires the personal fragment's layout to its fields and click handling. The constructor looks up
 * each required view by resource id under the source view and stores typed references in the
 * fragment's fields. It also attaches debouncing click listeners, and every one of them forwards
 * to the fragment's single widgetClick method. Each view that has a listener is also kept in this
 * object, so that unbind can detach it later. unbind may run once after construction: it clears
 * the fragment's view fields, removes every listener and drops the stored views, and a second call
 * throws IllegalStateException.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PersonalFragment target;

  /**
   * Kept only so unbind can remove the avatar's click listener; each of the other *View fields
   * below plays the same role for its own id.
   */
  private View rivAvatarView;

  private View rlNaturalAgreementView;

  private View rlMerchantView;

  private View rlFreeView;

  private View rlTaxView;

  private View ivSettingView;

  private View tvUserInfoView;

  private View rlUserInfoView;

  private View rlVerifyView;

  private View rlSignView;

  private View rlCardView;

  private View rlVersionView;

  private View llTotalView;

  private View rlTaskView;

  /**
   * Takes the fragment and the root of its inflated layout; every lookup is required, so a layout
   * lacking any of these ids throws here instead of leaving a null field.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // swipeLayout is bound as a field only and gets no click handler.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the method, so an error raised for a missing id
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.rivAvatar, "field 'rivAvatar' and method 'widgetClick'");
    // castView checks the found view against RoundedImageView, so a different widget type under
    // this id fails at bind time.
    target.rivAvatar = Utils.castView(view, R.id.rivAvatar, "field 'rivAvatar'", RoundedImageView.class);
    rivAvatarView = view;
    // The debouncing listener drops a second click delivered before the main thread runs again, so
    // a rapid double tap calls widgetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All handlers pass the clicked view to the same method, so widgetClick must tell the
        // sources apart by view id.
        target.widgetClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tvVerifyStatus, "field 'tvVerifyStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlNaturalAgreement, "field 'rlNaturalAgreement' and method 'widgetClick'");
    target.rlNaturalAgreement = Utils.castView(view, R.id.rlNaturalAgreement, "field 'rlNaturalAgreement'", RelativeLayout.class);
    rlNaturalAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tvSignStatus, "field 'tvSignStatus'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
    target.tvTaskCount = Utils.findRequiredViewAsType(source, R.id.tvTaskCount, "field 'tvTaskCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlMerchant, "field 'rlMerchant' and method 'widgetClick'");
    target.rlMerchant = Utils.castView(view, R.id.rlMerchant, "field 'rlMerchant'", RelativeLayout.class);
    rlMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvMerchantStatus = Utils.findRequiredViewAsType(source, R.id.tvMerchantStatus, "field 'tvMerchantStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlFree, "field 'rlFree' and method 'widgetClick'");
    target.rlFree = Utils.castView(view, R.id.rlFree, "field 'rlFree'", RelativeLayout.class);
    rlFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.tvFreeStatus = Utils.findRequiredViewAsType(source, R.id.tvFreeStatus, "field 'tvFreeStatus'", TextView.class);
    target.wllZYAgreement = Utils.findRequiredViewAsType(source, R.id.wllZYAgreement, "field 'wllZYAgreement'", WarpLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlTax, "field 'rlTax' and method 'widgetClick'");
    target.rlTax = Utils.castView(view, R.id.rlTax, "field 'rlTax'", RelativeLayout.class);
    rlTaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // From here the ids are bound for clicks only; the fragment gets no field for them, but the
    // view is still stored so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'widgetClick'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserInfo, "method 'widgetClick'");
    tvUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserInfo, "method 'widgetClick'");
    rlUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVerify, "method 'widgetClick'");
    rlVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSign, "method 'widgetClick'");
    rlSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCard, "method 'widgetClick'");
    rlCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlVersion, "method 'widgetClick'");
    rlVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTotal, "method 'widgetClick'");
    llTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTask, "method 'widgetClick'");
    rlTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing, so the guard below sees null
    // on any later call.
    PersonalFragment target = this.target;
    // A second unbind, or an unbind after a failed clear, throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on; any later access in the fragment sees null.
    target.swipeLayout = null;
    target.rivAvatar = null;
    target.tvName = null;
    target.tvTotalAmount = null;
    target.tvVerifyStatus = null;
    target.rlNaturalAgreement = null;
    target.tvSignStatus = null;
    target.tvVersion = null;
    target.tvNewVersion = null;
    target.tvTaskCount = null;
    target.rlMerchant = null;
    target.tvMerchantStatus = null;
    target.rlFree = null;
    target.tvFreeStatus = null;
    target.wllZYAgreement = null;
    target.rlTax = null;

    // Each listener captures the fragment, so it is removed from its view before the stored
    // reference is dropped.
    rivAvatarView.setOnClickListener(null);
    rivAvatarView = null;
    rlNaturalAgreementView.setOnClickListener(null);
    rlNaturalAgreementView = null;
    rlMerchantView.setOnClickListener(null);
    rlMerchantView = null;
    rlFreeView.setOnClickListener(null);
    rlFreeView = null;
    rlTaxView.setOnClickListener(null);
    rlTaxView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvUserInfoView.setOnClickListener(null);
    tvUserInfoView = null;
    rlUserInfoView.setOnClickListener(null);
    rlUserInfoView = null;
    rlVerifyView.setOnClickListener(null);
    rlVerifyView = null;
    rlSignView.setOnClickListener(null);
    rlSignView = null;
    rlCardView.setOnClickListener(null);
    rlCardView = null;
    rlVersionView.setOnClickListener(null);
    rlVersionView = null;
    llTotalView.setOnClickListener(null);
    llTotalView = null;
    rlTaskView.setOnClickListener(null);
    rlTaskView = null;
  }
}
