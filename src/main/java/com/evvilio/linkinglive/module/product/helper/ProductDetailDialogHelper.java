/*
 * Builds and shows the warning dialogs used around the project-detail flow, each through the
 * WarningDialog obtained for the current static context. Every show method starts from iniDialog,
 * sets its texts from string resources and chooses which parts are visible, then calls showDialog.
 * Dialogs that need a follow-up install a confirm listener, which first dismisses the dialog
 * through hideDialog and then calls the caller's confirmClick. The informational dialogs set no
 * confirm listener and hide the cancel button. The static context is replaced on every getInstance
 * call, so all later dialogs and dismissals use the context passed last.
 */
package com.evvilio.linkinglive.module.product.helper;

import android.content.Context;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.widget.WarningDialog;

public class ProductDetailDialogHelper {

    private static ProductDetailDialogHelper instance;
    private static Context mContext;
    private DialogListener dialogListener;

    public static ProductDetailDialogHelper getInstance(Context context) {
        // The context is set before the null check, so even a call that reuses the existing
        // instance switches the context.
        mContext = context;
        if (instance == null) {
            synchronized (ProductDetailDialogHelper.class) {
                if (instance == null) {
                    instance = new ProductDetailDialogHelper();
                }
            }
        }
        return instance;

    }

    /**
     * 人员满员提示
     */
    public void showFullEmployeeDialog(){
        // A single-button notice: no confirm listener is set here and the cancel button is hidden.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.project_full_employee))
                .setTipsText(mContext.getResources().getString(R.string.project_full_employee_tips))
                .setConfirmText(mContext.getResources().getString(R.string.i_know))
                .setTipsVisibility(View.VISIBLE)
                .setCancelVisibility(View.GONE)
                .showDialog();
    }

    /**
     * 商户类型提示
     * @param listener
     */
    public void showMerchantDialog(DialogListener listener){
        dialogListener = listener;
        // No cancel text or cancel visibility is set here, unlike the sign-up dialogs.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.apply_merchant))
                .setTipsText(mContext.getResources().getString(R.string.apply_merchant_tips))
                .setConfirmText(mContext.getResources().getString(R.string.apply_now))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the caller is notified, so confirmClick
                        // runs with it already closed. The callback uses the method's listener
                        // parameter.
                        hideDialog();
                        if (listener!=null)
                            listener.confirmClick();
                    }
                })
                .showDialog();
    }

    /**
     * 认证中提示
     */
    public void showAuthenticatingDialog(){
        // Uses the same single-button layout as showFullEmployeeDialog, with the authentication
        // texts.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.authenticating_simple))
                .setTipsText(mContext.getResources().getString(R.string.verified_not_finished))
                .setConfirmText(mContext.getResources().getString(R.string.i_know))
                .setTipsVisibility(View.VISIBLE)
                .setCancelVisibility(View.GONE)
                .showDialog();
    }

    /**
     * 报名成功提示
     * @param listener
     */
    public void showSignUpSuccessDialog(DialogListener listener){
        dialogListener = listener;
        // Shows the smile icon and a single confirm button; no confirm text is set here.
        WarningDialog.getInstance(mContext).iniDialog()
                .setIconRes(R.drawable.ic_smile)
                .setWarningText(mContext.getResources().getString(R.string.sign_up_success))
                .setTipsText(mContext.getResources().getString(R.string.sign_up_success_tips))
                .setTipsVisibility(View.VISIBLE)
                .setIconVisibility(View.VISIBLE)
                .setCancelVisibility(View.GONE)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDialog();
                        if (listener!=null)
                            listener.confirmClick();
                    }
                })
                .showDialog();
    }

    /**
     * 报名失败提示
     * @param msg
     */
    public void showSignUpFailureDialog(String msg){
        // Unlike the warnings below, a null msg hides the tips line: null gives GONE, while any
        // string, even an empty one, gives VISIBLE.
        WarningDialog.getInstance(mContext).iniDialog()
                .setIconRes(R.drawable.ic_cry)
                .setWarningText(mContext.getResources().getString(R.string.sign_up_failure))
                .setTipsText(msg)
                .setTipsVisibility(msg==null?View.GONE:View.VISIBLE)
                .setIconVisibility(View.VISIBLE)
                .setCancelVisibility(View.GONE)
                .showDialog();
    }

    /**
     * 缺员工合同提示
     * @param listener
     * @param msg
     */
    public void showEmployeeWarning(DialogListener listener,String msg){
        dialogListener = listener;
        // A null msg becomes an empty string and the tips line stays visible. Both a next-time
        // cancel button and a sign-now confirm button are set up.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.agreement_sign))
                .setTipsText(msg==null?"":msg)
                .setCancelText(mContext.getResources().getString(R.string.next_time))
                .setConfirmText(mContext.getResources().getString(R.string.sign_now))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDialog();
                        if (listener!=null)
                            listener.confirmClick();
                    }
                })
                .showDialog();
    }

    /**
     * 缺实名认证提示
     * @param listener
     * @param msg
     */
    public void showNoAuthWarning(DialogListener listener,String msg){
        dialogListener = listener;
        // Follows the same two-button pattern as showEmployeeWarning, with the texts for missing
        // identity verification.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.unverified))
                .setTipsText(msg==null?"":msg)
                .setCancelText(mContext.getResources().getString(R.string.next_time))
                .setConfirmText(mContext.getResources().getString(R.string.verified_now))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideDialog();
                        if (listener!=null)
                            listener.confirmClick();
                    }
                })
                .showDialog();
    }

    /**
     * 缺银行卡提示
     * @param listener
     * @param msg
     */
    public void showNoBankCardWarning(DialogListener listener,String msg){
        dialogListener = listener;
        // Follows the same two-button pattern, with the texts for a missing bank card.
        WarningDialog.getInstance(mContext).iniDialog()
                .setWarningText(mContext.getResources().getString(R.string.no_bank_card))
                .setTipsText(msg==null?"":msg)
                .setCancelText(mContext.getResources().getString(R.string.next_time))
                .setConfirmText(mContext.getResources().getString(R.string.bind_bank_card_now))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the other warnings, the dialog closes before confirmClick runs.
                        hideDialog();
                        if (listener!=null)
                            listener.confirmClick();
                    }
                })
                .showDialog();
    }

    private void hideDialog(){
        // Only the confirm listeners call this; none of the show methods here set a cancel
        // listener.
        WarningDialog.getInstance(mContext).dismissDialog();
    }

    /**
     * Callbacks for the dialog buttons: confirmClick must be implemented, and cancelClick is an
     * empty default.
     */
    public abstract static class DialogListener{

        public abstract void confirmClick();

        public void cancelClick(){};
    }
}
