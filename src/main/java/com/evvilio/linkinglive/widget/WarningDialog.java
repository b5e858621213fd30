/*
 * Builds and shows one shared warning dialog from the dialog_warning layout, with a scrollable
 * message, an optional tips line and icon, and cancel and confirm buttons. getInstance stores the
 * latest Context in a static field and returns a lazily created object. iniDialog must then run to
 * inflate the views and create the AlertDialog, after which the chained setters customise it and
 * showDialog displays it. Setters called before iniDialog do nothing because their views are still
 * null.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.util.ViewFindUtils;

public class WarningDialog {

    /**
     * Static and overwritten on every getInstance call, so iniDialog inflates with whichever
     * context was passed last.
     */
    private static Context context;

    private static WarningDialog instance;

    private TextView tvWarningMsg;

    private TextView tvTips;

    private TextView tvCancel;

    private TextView tvConfirm;

    private AlertDialog warningDialog;

    private ImageView ivIcon;

    /**
     * Double-checked locking creates the object once; the context is replaced even when the
     * instance already exists.
     */
    public static WarningDialog getInstance(Context context) {
        WarningDialog.context = context;
        if (instance == null) {
            synchronized (WarningDialog.class) {
                if (instance == null) {
                    instance = new WarningDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Each call inflates a fresh view and rebinds every field, so earlier texts, visibilities and
     * listeners are discarded. A dialog that is already showing is dismissed before the new one
     * takes its place.
     */
    public WarningDialog iniDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
        ivIcon = ViewFindUtils.find(contentView, R.id.ivIcon);
        tvWarningMsg = ViewFindUtils.find(contentView, R.id.tvWarningMsg);
        tvTips = ViewFindUtils.find(contentView, R.id.tvTips);
        tvCancel = ViewFindUtils.find(contentView, R.id.tvCancel);
        tvConfirm = ViewFindUtils.find(contentView, R.id.tvConfirm);
        // Icon and tips start hidden; callers show them with setIconVisibility and
        // setTipsVisibility.
        ivIcon.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        // Lets a long message scroll inside the TextView.
        tvWarningMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        // These default listeners only dismiss. setCancelListener and setConfirmListener replace
        // them, so a custom listener must dismiss the dialog itself if that is wanted.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (warningDialog != null && warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle);
        builder.setView(contentView);
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        warningDialog = builder.create();

        return instance;
    }

    public WarningDialog setWarningText(String warningText) {
        // Null text is ignored, leaving the current text in place.
        if (tvWarningMsg != null && warningText != null) {
            tvWarningMsg.setText(warningText);
        }
        return instance;
    }

    public WarningDialog setTipsText(String tipsText) {
        if (tvTips != null && tipsText != null) {
            tvTips.setText(tipsText);
        }
        return instance;
    }

    public WarningDialog setCancelText(String cancelText) {
        if (tvCancel != null && cancelText != null) {
            tvCancel.setText(cancelText);
        }
        return instance;
    }

    public WarningDialog setConfirmText(String confirmText) {
        if (tvConfirm != null && confirmText != null) {
            tvConfirm.setText(confirmText);
        }
        return instance;
    }

    public WarningDialog setTipsVisibility(int visibility) {
        if (tvTips != null) {
            // Any value other than GONE, VISIBLE or INVISIBLE is ignored; the other visibility
            // setters follow the same rule.
            if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                tvTips.setVisibility(visibility);
            }
        }
        return instance;
    }

    public WarningDialog setIconVisibility(int visibility) {
        if (ivIcon != null) {
            if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                ivIcon.setVisibility(visibility);
            }
        }
        return instance;
    }

    public WarningDialog setCancelVisibility(int visibility) {
        if (tvCancel != null) {
            if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                tvCancel.setVisibility(visibility);
            }
        }
        return instance;
    }

    public WarningDialog setConfirmVisibility(int visibility) {
        if (tvConfirm != null) {
            if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                tvConfirm.setVisibility(visibility);
            }
        }
        return instance;
    }

    public WarningDialog setIconRes(int resId) {
        // Ids of zero or below are ignored.
        if (ivIcon != null && resId > 0) {
            ivIcon.setImageResource(resId);
        }
        return instance;
    }

    public WarningDialog setCancelListener(View.OnClickListener cancelListener) {
        if (tvCancel != null && cancelListener != null) {
            tvCancel.setOnClickListener(cancelListener);
        }

        return instance;
    }

    public WarningDialog setConfirmListener(View.OnClickListener confirmListener) {
        if (tvConfirm != null && confirmListener != null) {
            tvConfirm.setOnClickListener(confirmListener);
        }

        return instance;
    }


    /**
     * Acts only on the dialog that exists now, so call it after iniDialog; a later iniDialog
     * builds a new dialog without this setting.
     */
    public WarningDialog setCalcelable(boolean cancelable) {
        if (warningDialog != null) {
            warningDialog.setCancelable(cancelable);
        }
        return this;
    }

    public void showDialog() {

        // Skips a dialog that is already showing, and does nothing if iniDialog never ran.
        if (warningDialog != null && !warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    public void dismissDialog() {
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        // Returns false before iniDialog has created a dialog.
        if (warningDialog != null) {
            return warningDialog.isShowing();
        }
        return false;
    }
}
