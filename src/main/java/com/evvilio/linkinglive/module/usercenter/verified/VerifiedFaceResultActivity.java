/*
 * Polls the member-result API and shows a waiting, success or failure pane for it. It can open in
 * two ways: showVerifiedFaceResult starts it plainly, and showVerifiedFaceForResult starts it from
 * a fragment with the FOR_RESULT extra set. iniData reads that flag and makes the first request.
 * checkStatus runs again through the shared handler while the status stays at failure, and
 * onDestroy clears that handler. On success, the home button either returns RESULT_OK to the
 * calling fragment or opens the main screen, depending on the flag.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evvilio.linkinglive.model.event.DataRefreshEvent;
import com.evvilio.linkinglive.model.response.ResMemberResultInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class VerifiedFaceResultActivity extends BaseSupportActivity {
    /**
     * Intent extra key, written by showVerifiedFaceForResult and read in iniData.
     */
    private static String FOR_RESULT = "forResult";
    /**
     * Upper bound on curCheckCount for scheduling another poll after a failure status.
     */
    private static int MAX_CHECK_COUNT = 15;
    @BindView(R.id.llResultSuccess)
    protected LinearLayout llResultSuccess;
    @BindView(R.id.tvHome)
    protected TextView tvHome;
    @BindView(R.id.llResultFailure)
    protected LinearLayout llResultFailure;
    @BindView(R.id.tvFailureTxt)
    protected TextView tvFailureTxt;
    @BindView(R.id.llWaiting)
    protected LinearLayout llWaiting;

    /**
     * Incremented at the start of every checkStatus call and never reset, so each screen instance
     * gets a single polling run.
     */
    private int curCheckCount = 0;
    /**
     * When true, the success button hands control back to the caller instead of opening the main
     * screen, and it is relabelled. It stays false on a plain launch.
     */
    private boolean forResult = false;
    /**
     * Created while the activity is being constructed on the main thread, so the delayed
     * checkStatus calls also run on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected boolean isShowToolbar() {
        return true;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified_face_result;
    }

    @OnClick({R.id.tvHome, R.id.tvHome1})
    protected void widgetClick(View v) {
        // Drops rapid repeat taps, on top of the debounce in the generated binding.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // tvHome goes through successHome, which follows forResult; tvHome1 always opens the main
        // screen.
        switch (v.getId()) {
            case R.id.tvHome:
                successHome();
                break;
            case R.id.tvHome1:
                goHome();
                break;
        }
    }

    public static void showVerifiedFaceResult(Context context) {
        // No extra is added here, so forResult keeps its default of false.
        Utils.showActivity(context, VerifiedFaceResultActivity.class);
    }

    public static void showVerifiedFaceForResult(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FOR_RESULT, true);
        Intent intent = new Intent(fragment.getContext(), VerifiedFaceResultActivity.class);
        intent.putExtras(bundle);
        // The calling fragment gets the result under request code REQUEST_VERIFIED_FACE_RESULT. FOR_RESULT makes this
        // screen return to it instead of opening the main screen.
        fragment.startActivityForResult(intent, G.RequestForResultCode.REQUEST_VERIFIED_FACE_RESULT);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            // A missing extra reads as false.
            this.forResult = getIntent().getBooleanExtra(FOR_RESULT, false);
        }
        setTitle(getString(R.string.go_verified));
        // Hides the toolbar back button, to match the empty onBackPressedSupport.
        setBackVisibile(View.GONE);
        // The first request counts as check 1.
        checkStatus();
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressedSupport() {
    }

    private void goHome() {
        // A refresh event tagged with MainActivity.class is posted before the main screen is
        // opened.
        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
        MainActivity.skipMain(this);
    }

    private void successHome() {
        if (forResult) {
            EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
            // The launching intent is returned as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            goHome();
        }
    }

    // -100 shows the waiting state, 1 the failure state, 2 the success state.
    private void showStatus(int status) {
        llWaiting.setVisibility(status == Constant.MemberResult.WAITING ? View.VISIBLE : View.GONE);
        llResultSuccess.setVisibility(status == Constant.MemberResult.SUCCESS ? View.VISIBLE : View.GONE);
        llResultFailure.setVisibility(status == Constant.MemberResult.FAILURE ? View.VISIBLE : View.GONE);
        // This is never reverted, since forResult cannot change during the instance's life.
        if (forResult) {
            tvHome.setText(R.string.back);
        }
    }

    private void checkStatus() {
        curCheckCount++;
        // Each call sends one memberResult request; the panes change only through the listener's
        // onNext.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().memberResult(), new ProgressSubscriber<ResMemberResultInfo>(new SubscriberOnNextListener<ResMemberResultInfo>() {
            @Override
            protected void onNext(ResMemberResultInfo resMemberResultInfo) {
                // Any status other than failure or success matches no case, so no pane changes and
                // no further poll is scheduled.
                switch (resMemberResultInfo.getStatus()) {
                    case Constant.MemberResult.FAILURE:
                        // A status of 1 polls again after 2000 ms while curCheckCount is at most
                        // MAX_CHECK_COUNT, so up to 16 requests run, about 30 s, before the
                        // failure state shows. Example: call 15 re-polls, and call 16 shows failure.
                        if (curCheckCount <= MAX_CHECK_COUNT) {
                            showStatus(Constant.MemberResult.WAITING);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkStatus();
                                }
                            }, 2000);
                        } else {
                            showStatus(Constant.MemberResult.FAILURE);
                        }
                        break;
                    case Constant.MemberResult.SUCCESS: {
                        showStatus(Constant.MemberResult.SUCCESS);
                        // The refresh is posted as soon as success arrives, before the user taps
                        // any button.
                        EventBus.getDefault().post(new DataRefreshEvent(MainActivity.class));
                    }
                    break;
                }
            }
        }, getContext(), true));
    }

    @Override
    protected void onDestroy() {
        // A poll still waiting is dropped with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
