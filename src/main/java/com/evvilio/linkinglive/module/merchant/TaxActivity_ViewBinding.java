/*
 * Connects TaxActivity's annotated fields and click handler to the views of its layout, and undoes
 * that on unbind. The constructor looks up each required view by id, fills the card and image
 * fields, and routes clicks on the save and back views to widgetClick. It keeps those two views so
 * that unbind can remove their listeners.
 */
package com.evvilio.linkinglive.module.merchant;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.linkinglive.R;

public class TaxActivity_ViewBinding implements Unbinder {
    private TaxActivity target;

    private View tvSaveView;

    private View tvBackView;

    public TaxActivity_ViewBinding(TaxActivity target) {
        // The decor view is the search root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TaxActivity_ViewBinding(final TaxActivity target, View source) {
        this.target = target;

        View view;
        target.cvCode = Utils.findRequiredViewAsType(source, R.id.cvCode, "field 'cvCode'", CardView.class);
        target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'widgetClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'widgetClick'");
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TaxActivity target = this.target;
        // Only one unbind is allowed; a second call throws because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvCode = null;
        target.ivQRCode = null;

        // Removing the listeners drops their captured references to the activity.
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
    }
}
