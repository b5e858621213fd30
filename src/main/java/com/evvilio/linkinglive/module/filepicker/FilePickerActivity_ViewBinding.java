/*
 * Connects FilePickerActivity's bound fields and click handler to the views under a given root
 * view, and undoes that on unbind. The one-argument constructor uses the window's decor view as
 * the root. The main constructor looks up each required view by id and assigns the five fields. It
 * also attaches debouncing click listeners to the confirm, back and source views, and all of them
 * forward to widgetClick. The three clickable views are kept so that unbind can clear their
 * listeners, and unbind also nulls the target's fields.
 */
package com.evvilio.linkinglive.module.filepicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class FilePickerActivity_ViewBinding implements Unbinder {
  private FilePickerActivity target;

  private View titleOperationView;

  private View imgBackView;

  private View rlSourceView;

  public FilePickerActivity_ViewBinding(FilePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilePickerActivity_ViewBinding(final FilePickerActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is absent from the layout,
    // naming the field or method that needed it.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_operation, "field 'title_operation' and method 'widgetClick'");
    target.title_operation = Utils.castView(view, R.id.title_operation, "field 'title_operation'", TextView.class);
    titleOperationView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap does not call
    // widgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'mRecyclerView'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'widgetClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSource, "method 'widgetClick'");
    rlSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FilePickerActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title_operation = null;
    target.mRecyclerView = null;
    target.llBottom = null;
    target.tvSource = null;

    titleOperationView.setOnClickListener(null);
    titleOperationView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    rlSourceView.setOnClickListener(null);
    rlSourceView = null;
  }
}
