/*
 * Shows one message's content, sender name and date, fetched by id from the message API. Callers
 * open it through showMsgDetail or, from a fragment, showMsgDetailForResult; both pass the id as
 * an int extra. iniData reads the id back, clears the three text views and starts the request, and
 * a successful response fills the views and sets RESULT_OK.
 */
package com.evvilio.linkinglive.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.response.ResMsgDetailInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;

public class MsgDetailActivity extends BaseSupportActivity {

    @BindView(R.id.tvContent)
    protected TextView tvContent;
    @BindView(R.id.tvName)
    protected TextView tvName;
    @BindView(R.id.tvDate)
    protected TextView tvDate;

    /**
     * Extra key shared by both launchers and iniData.
     */
    private static String MSG_ID = "messageId";

    /**
     * Stays -1 when there is no intent or no extra.
     */
    private int msgId = -1;

    public static void showMsgDetail(Context context, int msgId) {

        Bundle mBundle = new Bundle();
        mBundle.putInt(MSG_ID, msgId);

        Utils.showActivity(context, MsgDetailActivity.class, mBundle);
    }

    public static void showMsgDetailForResult(BaseSupportFragment frg, int noticeId) {
        Intent intent = new Intent(frg.getContext(), MsgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MSG_ID, noticeId);
        intent.putExtras(bundle);

        // The fragment receives the result under G.RequestForResultCode.REQUEST_MSG; it is
        // RESULT_OK only once the detail has loaded.
        frg.startActivityForResult(intent, G.RequestForResultCode.REQUEST_MSG);
    }

    @Override
    protected void iniData() {
        super.iniData();

        if (getIntent() != null) {
            msgId = getIntent().getIntExtra(MSG_ID, -1);
        }

        setTitle(getString(R.string.details));
        setBackBtn();

        iniWidget();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    private void iniWidget() {
        // Empties the views so no layout text shows before the response arrives.
        tvContent.setText(null);
        tvName.setText(null);
        tvDate.setText(null);
    }

    private void loadData() {
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getMsgAPI().msgDetail(msgId), new ProgressSubscriber<>(new SubscriberOnNextListener<ResMsgDetailInfo>() {
            @Override
            protected void onNext(ResMsgDetailInfo info) {
                tvContent.setText(info.getContent());
                tvName.setText(info.getComposer_name());
                tvDate.setText(info.getCreate_time());
                // Reports success to a caller that used showMsgDetailForResult; if onNext never
                // runs, the activity finishes with the default canceled result.
                setResult(RESULT_OK);
            }
        }, getContext()));
    }
}
