package com.evvilio.linkinglive.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices along the bottom of the screen with a cancel button under them. Build it
 * with new ActionSheetDialog(context).setShowPostion(flags).builder(), add the items, then show().
 * A tapped item calls its listener first and then closes the sheet, so the dismiss listener of
 * getDialog() sees what the item did.
 */
public class ActionSheetDialog {

    private final Context context;

    private Dialog dialog;

    private LinearLayout llContent;

    private TextView tvCancel;

    private int showPosition;

    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public enum SheetItemColor {
        BLACK(R.color.text_black), BLUE(R.color.blue), RED(R.color.red);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which the item's index, in the order the items were added
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * System UI visibility flags for the sheet's window, applied by builder(). Callers pass 4098,
     * SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_HIDE_NAVIGATION: the navigation bar stays
     * hidden so the sheet reaches the bottom edge.
     */
    public ActionSheetDialog setShowPostion(int showPosition) {
        this.showPosition = showPosition;
        return this;
    }

    /**
     * Creates the dialog, full width at the bottom of the screen.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.core_view_action_sheet, null);
        view.setMinimumWidth(UiUtils.getScreenWidth());
        llContent = view.findViewById(R.id.llSheetContent);
        tvCancel = view.findViewById(R.id.tvSheetCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        if (showPosition != 0) {
            dialogWindow.getDecorView().setSystemUiVisibility(showPosition);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color == null ? SheetItemColor.BLACK : color, listener));
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    /**
     * One row per item, divided by thin lines.
     */
    private void setSheetItems() {
        llContent.removeAllViews();
        int height = UiUtils.dip2px(50);
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
                llContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(context, sheetItem.color.getColorRes()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            llContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
