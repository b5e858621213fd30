/*
 * Binds the video fragment's views from a source view into the fragment's fields using Butterknife
 * helpers, and sends clicks on the video image, the record text, the next text and the retry view
 * to the fragment's widgetClick. The constructor does all binding at once, and each of the four
 * click listeners is wrapped in a debouncing listener. unbind undoes this: it clears the view
 * fields and detaches the listeners, and it may run only once per binding.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.evvilio.linkinglive.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * The four clickable views are held here so unbind can detach their listeners later; the
   * fragment's own fields are nulled separately.
   */
  private View ivVideoView;

  private View tvRecordView;

  private View tvNextView;

  private View retryView;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // The required-view helpers fail at once when the id is absent from the source layout or the
    // view has the wrong type, instead of leaving a null field.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'svContent'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivVideo, "field 'ivVideo' and method 'widgetClick'");
    target.ivVideo = Utils.castView(view, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap reaches
    // widgetClick once; all four views share that one handler, which tells them apart by the View
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecord, "field 'tvRecord' and method 'widgetClick'");
    target.tvRecord = Utils.castView(view, R.id.tvRecord, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.jzvdPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'jzvdPlayer'", JzvdStd.class);
    target.tvRules = Utils.findRequiredViewAsType(source, R.id.tvRules, "field 'tvRules'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'widgetClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.exceptionLayout = Utils.findRequiredViewAsType(source, R.id.exceptionLayout, "field 'exceptionLayout'", RelativeLayout.class);
    target.exceptionTitle = Utils.findRequiredViewAsType(source, R.id.exceptionTitle, "field 'exceptionTitle'", TextView.class);
    // retry has a click handler but no field on the fragment, so retryView is the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.retry, "method 'widgetClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the check above catches any later call.
    this.target = null;

    target.svContent = null;
    target.ivVideo = null;
    target.tvRecord = null;
    target.jzvdPlayer = null;
    target.tvRules = null;
    target.tvNext = null;
    target.rlLoading = null;
    target.exceptionLayout = null;
    target.exceptionTitle = null;

    // The anonymous listeners capture the fragment, so they are removed here; otherwise the views
    // would keep the fragment reachable after unbinding.
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
