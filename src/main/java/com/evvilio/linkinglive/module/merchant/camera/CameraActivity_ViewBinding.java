/*
 * Wires CameraActivity's annotated view fields and click handler to its layout, and releases them
 * on unbind. The constructor finds each required view by id, casts it to the field's type and
 * routes clicks on the shoot and back views to widgetClick. unbind clears the fields and detaches
 * both listeners, and it may run only once.
 */
package com.evvilio.linkinglive.module.merchant.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    private View backView;

    private View rlButtonView;

    public CameraActivity_ViewBinding(CameraActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
        target.mShootTips = Utils.findRequiredViewAsType(source, R.id.tvShootTips, "field 'mShootTips'", TextView.class);
        target.mMaskImage = Utils.findRequiredViewAsType(source, R.id.mask_img, "field 'mMaskImage'", ImageView.class);
        target.mPassportEntryAndExitImage = Utils.findRequiredViewAsType(source, R.id.passport_entry_and_exit_img, "field 'mPassportEntryAndExitImage'", ImageView.class);
        // The shoot view is both the mShootButton field and a click source, so it is looked up
        // once and then cast separately.
        view = Utils.findRequiredView(source, R.id.rlButton, "field 'mShootButton' and method 'widgetClick'");
        target.mShootButton = Utils.castView(view, R.id.rlButton, "field 'mShootButton'", RelativeLayout.class);
        rlButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'widgetClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // A cleared target marks a binding that is already undone, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPreviewLayout = null;
        target.mShootTips = null;
        target.mMaskImage = null;
        target.mPassportEntryAndExitImage = null;
        target.mShootButton = null;

        // Removing the listeners drops their captured references to the activity from views that
        // may outlive it.
        rlButtonView.setOnClickListener(null);
        rlButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
