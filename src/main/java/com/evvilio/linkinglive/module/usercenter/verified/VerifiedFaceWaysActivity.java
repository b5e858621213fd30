/*
 * Lets the user pick one of three face-verification providers, then sends the OCR identity data
 * with that choice to faceDiscern. showVerifiedFaceWays carries the OCR model as JSON together
 * with the photo URLs, which iniData reads back. A successful reply opens its auth URL outside the
 * app and sets checkStatus. When the user comes back, onResume uses that flag to open the result
 * screen once.
 */
package com.evvilio.linkinglive.module.usercenter.verified;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResFaceDiscernInfo;
import com.evvilio.linkinglive.model.response.ResOcrInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

/**
 * 人脸验证方式：腾讯、支付宝、E签宝
 */

public class VerifiedFaceWaysActivity extends BaseSupportActivity {

    /**
     * Extra keys shared by showVerifiedFaceWays and iniData.
     */
    private static String OCR_OBJ = "ocrObj";
    private static String PHOTO_FRONT = "photoFront";
    private static String PHOTO_BACK = "photoBack";

    /**
     * Set when an auth URL has been opened; read and cleared in onResume.
     */
    private boolean checkStatus = false;

    private ResOcrInfo curOcrData;
    private String photoFontUrl;
    private String photoBackUrl;

    /**
     * Provider string chosen by the last click; doSubmit reads it, so goVerified sets it before
     * calling doSubmit.
     */
    private String curMethod;

    @Override
    protected boolean isShowToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified_face_ways;
    }

    @OnClick({R.id.tvTencent, R.id.tvAli, R.id.tvEFace})
    protected void widgetClick(View v) {
        // Repeated fast taps are ignored, so one choice sends one request.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // Each of the three buttons maps to the provider string sent as the first faceDiscern
        // parameter.
        switch (v.getId()) {
            case R.id.tvTencent:
                goVerified("TENCENT");
                break;
            case R.id.tvAli:
                goVerified("ZHIMACREDIT");
                break;
            case R.id.tvEFace:
                goVerified("ESIGN");
                break;
        }
    }

    public static void showVerifiedFaceWays(Context activity, ResOcrInfo model, String photoFront, String photoBack) {
        Bundle bundle = new Bundle();
        bundle.putString(OCR_OBJ, JSONObject.toJSONString(model));
        bundle.putString(PHOTO_FRONT, photoFront);
        bundle.putString(PHOTO_BACK, photoBack);
        Utils.showActivity(activity, VerifiedFaceWaysActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            String ocrStr = getIntent().getStringExtra(OCR_OBJ);
            photoFontUrl = getIntent().getStringExtra(PHOTO_FRONT);
            photoBackUrl = getIntent().getStringExtra(PHOTO_BACK);
            try {
                // Any parse failure is swallowed, leaving curOcrData null, and then doSubmit sends
                // nothing.
                curOcrData = JSONObject.parseObject(ocrStr, ResOcrInfo.class);
            } catch (Exception e) {
            }
        }
        setTitle(getString(R.string.go_verified));
        setBackBtn();
        checkStatus = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkStatus) {
            // The flag is cleared before the result screen opens, so each return from the auth
            // page opens it only once.
            checkStatus = false;
            VerifiedResultActivity.showVerifiedFaceResult(this);
        }
    }

    private void goVerified(String method) {
        curMethod = method;
        doSubmit();
    }

    /**
     * Sends the provider, OCR fields, photo URLs, the user's mobile, "app" and the token. With a
     * null reply nothing opens and checkStatus stays false.
     */
    private void doSubmit() {
        if (curOcrData == null) {
            return;
        }
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI()
                        .faceDiscern(
                                curMethod,
                                curOcrData.getVerify_id(),
                                curOcrData.getName(),
                                curOcrData.getSex(),
                                UserInfo.getInstance().getUserinfoByObj().getMember().getMobile(),
                                photoFontUrl,
                                photoBackUrl,
                                curOcrData.getId_card_number(),
                                curOcrData.getBirthday(),
                                curOcrData.getNation(),
                                curOcrData.getAddress(),
                                curOcrData.getValidity_period(),
                                curOcrData.getIssued_by(),
                                "app",
                                UserInfo.getInstance().getToken()
                        ),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResFaceDiscernInfo>() {
                    @Override
                    protected void onNext(ResFaceDiscernInfo resFaceDiscernInfo) {
                        if (resFaceDiscernInfo != null) {
                            checkStatus = true;
                            // Passes the returned auth URL and a prompt string to Utils.goExplore.
                            Utils.goExplore(getActivity(), resFaceDiscernInfo.getAuth_url(), getResources().getString(R.string.please_choose_explore));
                        }
                    }
                }, getContext()));
    }
}
