package com.evvilio.linkinglive.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.linkinglive.R;

/**
 * Dialog辅助类
 * <p>
 */
public class DialogHelper {

    /**
     * Only the latest dialog is kept. Each showDialog call overwrites this field; each button
     * dismisses its own dialog.
     */
    private static AlertDialog mDialog;

    /**
     * 对话框取消按钮回调接口
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * 对话框确定按钮回调接口
     */
    public interface OnOkClickListener {
        void onOkClick();
    }

    /**
     * 显示默认的提示信息对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param tips         提示
     * @param listenerYes  对话框确定按钮回调接口
     * @param listenerNo   对话框取消按钮回调接口
     */
    public static void showDialog(Context context, String title, String tips,
                                  OnOkClickListener listenerYes, OnCancelClickListener listenerNo) {
        // Uses the default confirm and cancel texts and is cancelable.
        showDialog(context, context.getString(R.string.confirm), context.getString(R.string.cancel),
                title, tips, listenerYes, listenerNo, true);
    }

    /**
     * 显示默认的提示信息对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param tips         提示
     * @param listenerYes  对话框确定按钮回调接口
     * @param listenerNo   对话框取消按钮回调接口
     * @param cancelable   返回键是否可取消对话框
     */
    public static void showDialog(Context context, String title, String tips,
                                  OnOkClickListener listenerYes, OnCancelClickListener listenerNo, boolean cancelable) {
        showDialog(context, context.getString(R.string.confirm), context.getString(R.string.cancel),
                title, tips, listenerYes, listenerNo, cancelable);
    }

    /**
     * 显示自定义的提示信息对话框
     *
     * @param context            上下文
     * @param confirmButtonText  确认按钮文字
     * @param cancelButtonText   取消按钮文字
     * @param title              标题
     * @param tips               提示
     * @param listenerYes        ok 对话框监听器
     * @param listenerNo         cancel 对话框监听器
     * @param cancelable         返回键是否可取消对话框
     */
    public static void showDialog(Context context, String confirmButtonText, String cancelButtonText,
                                  String title, String tips, final OnOkClickListener listenerYes,
                                  final OnCancelClickListener listenerNo, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
                R.style.Theme_AppCompat_Light_Dialog_Alert);
        // An empty title or message is left out of the dialog.
        if (!TextUtils.isEmpty(tips))
            alertDialog.setMessage(tips);
        if (!TextUtils.isEmpty(title))
            alertDialog.setTitle(title);

        // 确定按钮
        if (listenerYes != null) {
            alertDialog.setPositiveButton(
                    TextUtils.isEmpty(confirmButtonText) ? context.getString(R.string.confirm) : confirmButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses the dialog whose button was pressed. The field is cleared
                            // before the callback, so a callback that opens another dialog stores
                            // it in mDialog.
                            dialog.dismiss();
                            mDialog = null;
                            if (listenerYes != null) {
                                listenerYes.onOkClick();
                            }
                        }
                    });
        }

        // 取消按钮
        if (listenerNo != null) {
            alertDialog.setNegativeButton(
                    TextUtils.isEmpty(cancelButtonText) ? context.getString(R.string.cancel) : cancelButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same as the confirm button: the field is cleared before listenerNo
                            // runs.
                            dialog.dismiss();
                            mDialog = null;
                            if (listenerNo != null) {
                                listenerNo.onCancelClick();
                            }
                        }
                    });
        }

        // Cancelling this way calls neither listener and leaves mDialog set.
        alertDialog.setCancelable(cancelable);//返回键是否可取消对话框
        mDialog = alertDialog.create();
        // The dialog was just created, so this check always passes and it is shown.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 显示默认的确认操作对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param tips         提示
     * @param listenerYes  对话框确定按钮回调接口
     */
    public static void showDialog(Context context, String title, String tips, OnOkClickListener listenerYes) {
        // The confirm-only form passes no cancel listener, so no negative button appears.
        showDialog(context, context.getString(R.string.confirm), title, tips, listenerYes);
    }

    /**
     * 显示默认的确认操作对话框
     *
     * @param context      上下文
     * @param title        标题
     * @param tips         提示
     * @param listenerYes  对话框确定按钮回调接口
     * @param cancelable   返回键是否可取消对话框
     */
    public static void showDialog(Context context, String title, String tips, OnOkClickListener listenerYes, boolean cancelable) {
        showDialog(context, context.getString(R.string.confirm), title, tips, listenerYes, cancelable);
    }

    /**
     * 显示自定义的确认操作对话框
     *
     * @param context            上下文
     * @param confirmButtonText  确认按钮文字
     * @param title              标题
     * @param tips               提示
     * @param listenerYes        ok 对话框监听器
     */
    public static void showDialog(Context context, String confirmButtonText, String title, String tips, final OnOkClickListener listenerYes) {
        // The cancel text passed here is unused because listenerNo is null.
        showDialog(context, confirmButtonText, context.getString(R.string.cancel), title, tips, listenerYes, null, true);
    }

    /**
     * 显示自定义的确认操作对话框
     *
     * @param context            上下文
     * @param confirmButtonText  确认按钮文字
     * @param title              标题
     * @param tips               提示
     * @param listenerYes        ok 对话框监听器
     * @param cancelable         返回键是否可取消对话框
     */
    public static void showDialog(Context context, String confirmButtonText, String title, String tips, final OnOkClickListener listenerYes, boolean cancelable) {
        showDialog(context, confirmButtonText, context.getString(R.string.cancel), title, tips, listenerYes, null, cancelable);
    }

}
