/*
 * Runs the merchant application flow for the apply screen. merchantCheck asks the server for the
 * current status, and dealwithStatus maps its type to a step on the screen, a result or sign-up
 * screen, or a polling round. pushProgressCheck polls push progress every two seconds; on "pushed"
 * it calls merchantCheck again, which closes the loop, and after too many tries it asks the user
 * whether to keep waiting. The screen and the progress dialog are static, while the deal flag,
 * cached status, try counter and handler live on the single instance. getInstance(activity) must
 * come first, and release stops pending polls.
 */
package com.evvilio.linkinglive.module.merchant.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.response.ResMerchantStatusInfo;
import com.evvilio.linkinglive.model.response.ResPushProgressInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.ApplyResultActivity;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.widget.CusProgressDialog;
import com.evvilio.linkinglive.widget.WarningDialog;

public class MerchantHelper {
    /**
     * Last status reply, cleared when each query starts, so a reader sees null while a request is
     * pending.
     */
    private ResMerchantStatusInfo merchantStatusInfo;
    private static MerchantHelper instance;//定义单例对象

    private static CusProgressDialog progressDialog;
    private static ApplyMerchantActivity mActivity;

    /**
     * Set false when merchantCheck starts. dealwithStatus then sets it true for most types, false
     * for id_card_rlwyyun, audit_alive_failed, reject and fail, and leaves it false for unknown
     * types.
     */
    private boolean deal = true;

    /**
     * With one count per poll, starting at 1, the limit trips once the count exceeds 15: the
     * sixteenth reply opens the continue dialog, after 15 two-second waits, roughly 30 seconds
     * plus request time.
     */
    private static int MAX_CHECK_COUNT = 15;
    private int curCheckCount = 0;
    /**
     * Created on the first poll with the no-argument constructor, so it posts to the looper of the
     * thread that first polls.
     */
    private Handler handler;

    /**
     * The activity goes into a static field that later calls use for the flow's dialogs,
     * navigation and the progress dialog, until release lets go of it.
     */
    public static MerchantHelper getInstance(ApplyMerchantActivity activity) {
        mActivity = activity;
        return getInstance();
    }

    public static MerchantHelper getInstance() {
        if (instance == null) {//双重检查机制，这里是第一次检查
            synchronized (MerchantHelper.class) {
                if (instance == null) {
                    instance = new MerchantHelper();
                }
            }
        }
        // Every call, including the no-argument one, rebuilds the progress dialog for the current
        // screen.
        initProgress();
        return instance;
    }

    private static void initProgress() {
        // An old dialog that is still showing is dismissed only while its owner screen is alive;
        // with a finishing owner it is left alone.
        if (progressDialog != null && progressDialog.isShowing() == true) {
            if (progressDialog.getOwnerActivity() != null && progressDialog.getOwnerActivity().isFinishing() == false) {
                progressDialog.dismiss();
            }
        }
        // With no screen registered, the previous dialog reference is kept rather than cleared.
        if (mActivity != null) {
            progressDialog = new CusProgressDialog(mActivity);
        }
    }

    /**
     * The apply screen is closing: its pending polls are dropped and the helper lets go of it, so
     * answers still on their way find no screen and stop. A newer apply screen keeps its own.
     */
    public static void release(ApplyMerchantActivity activity) {
        if (mActivity == activity) {
            mActivity = null;
            // Passing null removes every queued poll runnable; a request already sent still
            // answers, but its onNext finds no screen and stops.
            if (instance != null && instance.handler != null) {
                instance.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    public static CusProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static void setProgressDialog(CusProgressDialog progressDialog) {
        MerchantHelper.progressDialog = progressDialog;
    }

    /**
     * Called only with a screen registered. For example, "verify_alive_pushing" resets the counter
     * and polls with that key; on "pushed", merchantCheck runs again and the next type the server
     * returns picks the following step.
     */
    private void dealwithStatus(ResMerchantStatusInfo data) {
        merchantStatusInfo = data;

        String type = data.getType();
        switch (type) {
            //身份认证页面
            case "id_card_new":
                deal = true;
                mActivity.changeStep(ApplyMerchantActivity.STEP1);
                break;
            case "id_card_rlwyyun":
                deal = false;
                mActivity.changeStep(ApplyMerchantActivity.STEP1);
                break;
            case "id_card_rlwyyun_pushing":
                deal = true;
                // Each new polling round starts from zero, so it gets the full number of tries.
                curCheckCount = 0;
                pushProgressCheck("id_card_rlwyyun_pushing");
                break;

            case "id_card_again":
                deal = true;
                curCheckCount = 0;
                pushProgressCheck("id_card_again");
                break;
            //银行卡认证页面
            case "bank_card":
                deal = true;
                mActivity.changeStep(ApplyMerchantActivity.STEP2);
                break;
            //视频认证页面
            case "verify_alive":
                deal = true;
                mActivity.changeStep(ApplyMerchantActivity.STEP3);
                break;
            case "verify_alive_pushing":
                deal = true;
                curCheckCount = 0;
                pushProgressCheck("verify_alive_pushing");
                break;
            case "audit_alive_pushing":
                deal = true;
                // The result screen gets waiting texts from resources and STEP1 as its last
                // argument.
                ApplyResultActivity.skipApplyResult(mActivity, ApplyResultActivity.STATUS_WAITING, mActivity.getResources().getString(R.string.video_being_reviewed), mActivity.getResources().getString(R.string.video_being_reviewed_tips), ApplyMerchantActivity.STEP1);
                break;
            case "audit_alive_failed":
                deal = false;
                // The failure reason comes from the reply's nested data object and is shown with
                // STEP3 as the step argument.
                ApplyResultActivity.skipApplyResult(mActivity, ApplyResultActivity.STATUS_FAILED, mActivity.getResources().getString(R.string.video_being_reviewed_failed), data.getData().getReason(), ApplyMerchantActivity.STEP3);
                break;
            //电子签约
            case "verify_elesign":
                deal = true;
                mActivity.changeStep(ApplyMerchantActivity.STEP4);
                break;
            case "verify_elesign_pushing":
                deal = true;
                curCheckCount = 0;
                pushProgressCheck("verify_elesign_pushing");
                break;
            case "verify_sign":
                deal = true;
                SignUpActivity.skipSignUp(mActivity, SignUpActivity.TYPE_MERCHANT);
                break;
            case "verify_sign_pushing":
                deal = true;
                curCheckCount = 0;
                pushProgressCheck("verify_sign_pushing");
                break;
            case "register":
                deal = true;
                ApplyResultActivity.skipApplyResult(mActivity, ApplyResultActivity.STATUS_WAITING, null);
                break;
            //认证完成
            case "verified":
                deal = true;
                ApplyResultActivity.skipApplyResult(mActivity, ApplyResultActivity.STATUS_SUCCESS, null);
                break;
            //认证失败
            case "reject":
            case "fail":
                deal = false;
                ApplyResultActivity.skipApplyResult(mActivity, ApplyResultActivity.STATUS_FAILED, data.getData().getReason());
                break;
            // Unknown types do nothing, and deal stays false from merchantCheck.
            default:
                break;
        }
    }

    /**
     * Only the cancel button, labelled try again, is shown; the confirm button is hidden and no
     * listeners are set.
     */
    private void showWarningDialog(Activity activity, String tips) {
        WarningDialog.getInstance(activity)
                .iniDialog()
                .setWarningText(activity.getResources().getString(R.string.merchant_status_failed))
                .setTipsText(tips)
                .setCancelText(activity.getResources().getString(R.string.try_again_now))
                .setTipsVisibility(View.VISIBLE)
                .setConfirmVisibility(View.GONE)
                .showDialog();
    }

    /**
     * Shown when polling runs out of tries. Back closes the apply screen unless it is already
     * finishing; Go on restarts polling with the same key.
     */
    private void showContinueDialog(final String keys) {
        WarningDialog.getInstance(mActivity)
                .iniDialog()
                .setWarningText(mActivity.getResources().getString(R.string.query_timeout))
                .setConfirmText(mActivity.getResources().getString(R.string.go_on))
                .setCancelText(mActivity.getResources().getString(R.string.back))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideDialog();
                        if (!mActivity.isFinishing()) {
                            mActivity.close();
                        }
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideDialog();
                        // The counter is reset so the resumed round gets another full set of
                        // tries.
                        curCheckCount = 0;
                        pushProgressCheck(keys);
                    }
                })
                .showDialog();
    }

    public ResMerchantStatusInfo getMerchantStatusInfo() {
        return merchantStatusInfo;
    }

    public boolean isDeal() {
        return deal;
    }

    public void setDeal(boolean deal) {
        this.deal = deal;
    }

    public void merchantCheck() {
        // Both are cleared before the request, so during it isDeal is false and
        // getMerchantStatusInfo returns null.
        merchantStatusInfo = null;
        deal = false;
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().queryStatus(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResMerchantStatusInfo>() {
                    @Override
                    protected void onNext(ResMerchantStatusInfo data) {
                        // A reply that arrives after release is ignored.
                        if (mActivity != null) {
                            dealwithStatus(data);
                        }
                    }

                    @Override
                    protected void onError(int code, int subCode, String message) {
                        // Errors only show the warning dialog, and only while a screen is
                        // registered.
                        if (mActivity != null) {
                            showWarningDialog(mActivity, message);
                        }
                    }
                }, mActivity));
    }

    /**
     * Unlike merchantCheck, this only caches the status for the listener and neither changes deal
     * nor navigates. Errors show the dialog on context, the screen that asked.
     */
    public void getMerchantData(Activity context, final MerchantListener listener) {
        // Only the cache is cleared; deal keeps its value.
        merchantStatusInfo = null;
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().queryStatus(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResMerchantStatusInfo>() {
                    @Override
                    protected void onNext(ResMerchantStatusInfo data) {
                        merchantStatusInfo = data;
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onError(int code, int subCode, String message) {
                        // On error the listener is not called; it hears only about success.
                        showWarningDialog(context, message);
                    }
                }, context));
    }

    /**
     * getMerchantData takes this interface raw, so onSuccess receives the ResMerchantStatusInfo
     * reply.
     */
    public interface MerchantListener<T> {
        void onSuccess(T data);
    }

    /**
     * Each call counts one try, shows the progress dialog and sends one pushProgress request for
     * the key; the reply decides whether to stop, go back or schedule another call. A screen must
     * be registered when it is called.
     */
    public void pushProgressCheck(final String keys) {
        if (handler == null) {
            handler = new Handler();
        }
        curCheckCount++;
        // The dialog is shown only when it is not already up and the screen is not finishing.
        if (progressDialog != null && progressDialog.isShowing() == false) {
            if (mActivity.isFinishing() == false) {
                progressDialog.show();
            }
        }
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMerchantInterface().pushProgress(keys),
                new ProgressSubscriber<ResPushProgressInfo>(new SubscriberOnNextListener<ResPushProgressInfo>() {
                    @Override
                    protected void onNext(ResPushProgressInfo data) {
                        // The apply screen has closed: polling ends here.
                        if (mActivity == null) {
                            return;
                        }
                        String status = data.getStatus();
                        // A missing status is treated as empty and falls into the keep-polling
                        // branch.
                        if (status == null) {
                            status = "";
                        }
                        switch (status) {
                            case "pushed":
                                // Done pushing: the status is queried again so the server's next
                                // type routes the screen.
                                hideProgress();
                                merchantCheck();
                                break;
                            case "failed":
                                // Failed: the server's message is shown as a toast and the screen
                                // returns to the step tied to the key.
                                hideProgress();
                                UiUtils.showToast(data.getMessage());
                                pushProgressFailed(keys);
                                break;
                            case "pushing":
                            case "":
                            case "nopush":
                            default:
                                // For example, a count of 15 schedules one more poll, while 16
                                // stops and opens the continue dialog.
                                if (curCheckCount > MAX_CHECK_COUNT) {
                                    hideProgress();
                                    showContinueDialog(keys);
                                } else {
                                    // The retry goes through the handler so that release can
                                    // cancel it; each run increments the counter again.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pushProgressCheck(keys);
                                        }
                                    }, 2000);
                                }
                                break;
                        }
                    }

                    @Override
                    protected void onError(int code, int subCode, String message) {
                        // Base error handling runs first, then the screen returns to the step tied
                        // to the key.
                        super.onError(code, subCode, message);
                        hideProgress();
                        pushProgressFailed(keys);
                    }
                }, mActivity, true));
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps the polling key back to the screen to redo: both id card keys go to STEP1, video to
     * STEP3, e-sign to STEP4 and sign to the sign-up screen.
     */
    private void pushProgressFailed(String keys) {
        if (mActivity == null) {
            return;
        }
        // Stays -1 for any key not listed, and then the second switch does nothing.
        int keyId = -1;
        switch (keys) {
            case "id_card_again":
                keyId = 0;
                break;
            case "id_card_rlwyyun_pushing":
                keyId = 1;
                break;
            case "verify_alive_pushing":
                keyId = 2;
                break;
            case "verify_elesign_pushing":
                keyId = 3;
                break;
            case "verify_sign_pushing":
                keyId = 4;
                break;
        }
        switch (keyId) {
            case 0:
            case 1:
                mActivity.changeStep(ApplyMerchantActivity.STEP1);
                break;
            case 2:
                mActivity.changeStep(ApplyMerchantActivity.STEP3);
                break;
            case 3:
                mActivity.changeStep(ApplyMerchantActivity.STEP4);
                break;
            case 4:
                SignUpActivity.skipSignUp(mActivity, SignUpActivity.TYPE_MERCHANT);
                break;
        }
    }

    /**
     * Dismisses the shared warning dialog tied to the current screen.
     */
    private void hideDialog() {
        WarningDialog.getInstance(mActivity).dismissDialog();
    }
}
