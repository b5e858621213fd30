/*
 * Drives the screen shown after a real-name verification attempt. iniData reads two boolean extras
 * and builds a 4 s countdown. It then either shows success at once (fromCode) or starts
 * checkStatus, which calls memberResult and reschedules itself on the shared Handler until a pass
 * or the check-count limit. showStatus switches the three layouts and records curStatus, which the
 * back key later reads. On success it starts the countdown, whose finish, like a tap on the bank
 * card row, goes through goBindBankCard either to bank card binding or, when forResult is set, to
 * setResult and finish.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResMemberResultInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.usercenter.bankcard.AddCardActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the real-name verification result. It polls memberResult until the status is pass or the
 * retry limit runs out. On pass it counts down and then opens bank card binding, or, opened for a
 * result, returns to its caller.
 */
public class VerifiedResultActivity extends BaseSupportActivity {


    @BindView(R.id.llResultSuccess)
    protected LinearLayout llResultSuccess;          //认证成功布局
    @BindView(R.id.tvBankCard)
    protected TextView tvBankCard;                     //绑定银行卡
    @BindView(R.id.tvTimer)
    protected TextView tvTimer;                        //计时文字
    @BindView(R.id.llResultFailure)
    protected LinearLayout llResultFailure;          //认证失败布局
    @BindView(R.id.tvFailureTxt)
    protected TextView tvFailureTxt;                   //认证失败文字
    @BindView(R.id.llWaiting)
    protected LinearLayout llWaiting;                //等待图片和文字布局


    /**
     * Built once in iniData and started by every showStatus(SUCCESS) call; it stays null before
     * iniData, which is why stopTimer checks for null.
     */
    private CountDownTimer timer;
    /**
     * Created on the thread that builds the activity, so the delayed re-polls run on that thread;
     * onDestroy removes every callback still queued on it.
     */
    private Handler handler = new Handler();

    /**
     * Counts the requests sent by checkStatus; it is incremented before each request, so the first
     * response is handled with a count of 1.
     */
    private int curCheckCount = 0;
    /**
     * Read from the intent extras in iniData; when true, the success action returns RESULT_OK to
     * the caller instead of opening bank card binding.
     */
    private boolean forResult = false;
    /**
     * When true, iniData skips memberResult entirely and shows success as if the server had
     * already reported a pass.
     */
    private boolean fromCode = false;

    /**
     * Starts as WAITING and changes only in showStatus; onBackPressedSupport compares it with
     * SUCCESS to choose its exit path.
     */
    private int curStatus = Constant.MemberResult.WAITING;

    /**
     * Extra keys shared by the launch helpers and iniData; changing the key on one side only makes
     * the extra read back as false.
     */
    private static String FOR_RESULT = "forResult";
    private static String FROM_CODE = "fromCode";

    /**
     * Status 1 is polled again after 2000 ms while the count is at most 15, so up to 16 requests
     * are made, about 30 s, before the failure layout shows.
     */
    private static int MAX_CHECK_COUNT = 15;

    /**
     * Both clickable views route here through the view binding; isFastClick drops a rapid repeat
     * tap before it can open a second screen.
     */
    @OnClick({R.id.tvHome1, R.id.llBankCard})
    protected void widgetClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvHome1:
                goHome();
                break;
            case R.id.llBankCard:
                goBindBankCard();
                break;
        }
    }

    public static void showVerifiedFaceResult(Context context) {
        showVerifiedFaceResult(context, false);
    }

    /**
     * Launched this way, the forResult extra is absent and reads false, so a pass leads on to bank
     * card binding.
     */
    public static void showVerifiedFaceResult(Context context, boolean fromCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_CODE, fromCode);
        Utils.showActivity(context, VerifiedResultActivity.class, bundle);
    }

    /**
     * The fragment gets RESULT_OK under REQUEST_VERIFIED_FACE_RESULT only through successHome;
     * leaving through goHome sets no result.
     */
    public static void showVerifiedFaceForResult(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FOR_RESULT, true);
        bundle.putBoolean(FROM_CODE, false);
        Intent intent = new Intent(fragment.getContext(), VerifiedResultActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, G.RequestForResultCode.REQUEST_VERIFIED_FACE_RESULT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified_face_result;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            forResult = getIntent().getBooleanExtra(FOR_RESULT, false);
            fromCode = getIntent().getBooleanExtra(FROM_CODE, false);
        }
        setTitle(getString(R.string.go_verified));
        setBackVisibile(View.GONE);
        // Counts 4000 ms in 1000 ms ticks; onTick shows the whole seconds left by integer
        // division, so 2999 ms remaining shows (2s).
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText("(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                // This runs even when forResult hides the label; goBindBankCard then returns to
                // the caller after 4 s.
                goBindBankCard();
            }
        };

        // fromCode shows success without any request and posts the same refresh event that
        // checkStatus posts on a pass.
        if (fromCode) {
            showStatus(Constant.MemberResult.SUCCESS);
            EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        } else {
            checkStatus();
        }
    }

    private void goHome() {
        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        MainActivity.skipMain(this);
    }

    private void goBindBankCard() {
        // Cancelling first stops a countdown that is still running after a manual tap from calling
        // this method a second time when it finishes.
        stopTimer();
        // Opened for a result, the button reads back: the pass goes back to the caller instead.
        if (forResult) {
            successHome();
            return;
        }
        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        // The project id must be read here because onDestroy clears it; an id that Utils.isEmpty
        // reports as empty passes -1, and "12" passes 12.
        AddCardActivity.skipAddCard(this, Utils.isEmpty(UserInfo.getInstance().getCurrentProjectId()
        ) ? -1 : Integer.parseInt(UserInfo.getInstance().getCurrentProjectId()));
    }

    /**
     * Serves the back key after a pass and the success button in result mode; with forResult set,
     * the launching intent is returned with RESULT_OK.
     */
    private void successHome() {
        if (forResult) {
            EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            goHome();
        }
    }

    /**
     * Each layout compares status with its own constant, so at most one is visible. In result mode
     * the button is relabelled and the countdown text is hidden on every call, and each SUCCESS
     * call restarts the timer from 4 s.
     */
    private void showStatus(int status) {
        curStatus = status;
        //-100待审核1未通过2通过
        llWaiting.setVisibility(status == Constant.MemberResult.WAITING ? View.VISIBLE : View.GONE);
        llResultSuccess.setVisibility(status == Constant.MemberResult.SUCCESS ? View.VISIBLE : View.GONE);
        llResultFailure.setVisibility(status == Constant.MemberResult.FAILURE ? View.VISIBLE : View.GONE);

        if (forResult) {
            tvBankCard.setText(R.string.back);
            tvTimer.setVisibility(View.GONE);
        }
        if (status == Constant.MemberResult.SUCCESS) {
            timer.start();
        }
    }

    /**
     * Each call sends one memberResult request, and only a FAILURE response under the limit
     * schedules the next call 2000 ms later, so requests never overlap. A status matching neither
     * case, such as WAITING, changes nothing and schedules no further poll.
     */
    private void checkStatus() {
        curCheckCount++;
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAccountAPI().memberResult(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResMemberResultInfo>() {
                    @Override
                    protected void onNext(ResMemberResultInfo infoBean) {
                        switch (infoBean.getStatus()) {
                            case Constant.MemberResult.FAILURE:
                                // 未达到最大查询次数时继续查询
                                if (curCheckCount <= MAX_CHECK_COUNT) {
                                    // The waiting layout stays up while the next poll is pending,
                                    // so an intermediate FAILURE response is never shown to the
                                    // user.
                                    showStatus(Constant.MemberResult.WAITING);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkStatus();
                                        }
                                    }, 2000);
                                } else {
                                    // Reached once curCheckCount exceeds MAX_CHECK_COUNT; nothing
                                    // resets the count, so no new poll starts from this screen
                                    // afterwards.
                                    showStatus(Constant.MemberResult.FAILURE);
                                }
                                break;
                            case Constant.MemberResult.SUCCESS:
                                showStatus(Constant.MemberResult.SUCCESS);
                                EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                                break;
                        }
                    }
                }, getContext(), true));
    }

    /**
     * Null-safe and public; cancelling a timer that is not running has no effect.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Back during waiting or failure goes to the main screen with no result. After a pass it takes
     * successHome, which returns the result in result mode and otherwise goes home rather than to
     * bank card binding.
     */
    @Override
    public void onBackPressedSupport() {
        if (curStatus == Constant.MemberResult.SUCCESS)
            successHome();
        else
            goHome();
    }

    /**
     * Clears the shared current project id so later screens do not see this flow's value. It also
     * cancels the timer and the queued polls, so neither runs against views after destruction.
     */
    @Override
    protected void onDestroy() {
        UserInfo.getInstance().setCurrentProjectId(null);
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
