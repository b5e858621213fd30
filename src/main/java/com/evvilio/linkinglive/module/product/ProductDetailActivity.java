/*
 * Shows one project's details and walks the user through signing up for it. The screen opens
 * either with a project id or with a site parameter; with a site, the first load resolves the site
 * to a project id before loading the project. dealwithData fills the views and updateTaskInfo sets
 * the status badge and sign-up button. The sign-up button goes through signUpClick, which branches
 * on membership, platform and status into merchant registration, external signing pages, an SMS
 * sign-up screen or the direct sign-up request. Flags set before leaving the app are read in
 * onResume to reload or re-check, and sign-up events, scheme events and activity results also
 * trigger reloads.
 */
package com.evvilio.linkinglive.module.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.event.SchemeEvent;
import com.evvilio.linkinglive.model.event.SignUpResultEvent;
import com.evvilio.linkinglive.model.response.ResMerchantAuthInfo;
import com.evvilio.linkinglive.model.response.ResNeedSMSInfo;
import com.evvilio.linkinglive.model.response.ResProjectDetailInfo;
import com.evvilio.linkinglive.model.response.ResSiteDetailInfo;
import com.evvilio.linkinglive.model.response.ResXinlongStatusInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantH5Activity;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantH5Helper;
import com.evvilio.linkinglive.module.product.adapter.ProductBannerAdapter;
import com.evvilio.linkinglive.module.product.helper.FreelancerHelper;
import com.evvilio.linkinglive.module.product.helper.ProductDetailDialogHelper;
import com.evvilio.linkinglive.module.product.helper.ProductDetailHelper;
import com.evvilio.linkinglive.module.usercenter.bankcard.AddCardActivity;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedActivity;
import com.evvilio.linkinglive.util.DynamicBgRes;
import com.evvilio.linkinglive.util.LoginWarningUtils;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;
import com.evvilio.linkinglive.widget.WarningDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity extends BaseSupportActivity{

    /**
     * Extra key under which showProductDetail stores the project id; iniData reads it back with -1
     * as the default when it is absent.
     */
    private static String PRODUCT_ID = "productId";

    /**
     * Extra key for the site parameter; when it is present and non-empty, iniData routes the first
     * load through the site lookup.
     */
    private static String SITE_PARAMS = "siteParams";

    /**
     * Root container that CustomDynamicBox covers with its loading and error layouts.
     */
    @BindView(R.id.rlRoot)
    protected RelativeLayout rlRoot;

    /**
     * Status badge; updateTaskInfo sets its text, colours and visibility from the project status.
     */
    @BindView(R.id.tvStatus)
    protected TextView tvStatus;
    /**
     * Shows the start and end dates joined by a dash; its colours follow the status.
     */
    @BindView(R.id.tvValid)
    protected TextView tvValid;

    @BindView(R.id.tvSubject)
    protected TextView tvSubject;
    @BindView(R.id.tvDescription)
    protected TextView tvDescription;

    @BindView(R.id.tvEmployer)
    protected TextView tvEmployer;

    @BindView(R.id.tvType)
    protected TextView tvType;

    @BindView(R.id.tvAddress)
    protected TextView tvAddress;

    @BindView(R.id.tvSettlement)
    protected TextView tvSettlement;

    @BindView(R.id.tvAssessment)
    protected TextView tvAssessment;

    @BindView(R.id.tvContact)
    protected TextView tvContact;

    @BindView(R.id.tvPhone)
    protected TextView tvPhone;

    /**
     * The ll* rows wrap optional fields; dealwithData shows each row only when its matching show_*
     * flag equals 1 and hides it for any other value.
     */
    @BindView(R.id.llEmployer)
    protected LinearLayout llEmployer;

    @BindView(R.id.llAddress)
    protected LinearLayout llAddress;

    @BindView(R.id.llSettlement)
    protected LinearLayout llSettlement;

    @BindView(R.id.llAssessment)
    protected LinearLayout llAssessment;

    @BindView(R.id.llContact)
    protected LinearLayout llContact;

    @BindView(R.id.llPhone)
    protected LinearLayout llPhone;

    @BindView(R.id.llType)
    protected LinearLayout llType;

    @BindView(R.id.cvBottom)
    protected CardView cvBottom;

    /**
     * updateTaskInfo hides this button for "in_progress" and "end" and sets its label for every
     * other status.
     */
    @BindView(R.id.tvSignUp)
    protected TextView tvSignUp;

    /**
     * Carousel fed from the project's comma-separated image list; it is hidden when that list is
     * empty.
     */
    @BindView(R.id.banner)
    protected Banner mBanner;

    /**
     * Last project returned by a load. It is null before the first successful load, and
     * signUpClick does nothing while it is null.
     */
    private ResProjectDetailInfo productDetailInfo;

    /**
     * Set only when the screen was opened from a site that resolved to a project. When it is null,
     * the sign-up button skips the site-join dialog.
     */
    protected ResSiteDetailInfo siteDetailInfo;

    /**
     * Stays -1 when no id was passed; loadSiteData replaces it with the site's project id.
     */
    private int productId = -1;

    private String siteParams;

    private ProductDetailHelper productDetailHelper;

    private ProductDetailDialogHelper dialogHelper;

    private FreelancerHelper freelancerHelper;

    /**
     * Loading and error overlay. Its retry button calls loadData, so a retry follows
     * loadSiteFirst.
     */
    private CustomDynamicBox mBox;

    /**
     * Set just before getXinlongUrl leaves for the external page. onResume then checks the status
     * once through schemeUpdate, which clears the flag.
     */
    private boolean needCheckXinlong = false;

    /**
     * Set before leaving for an external signing page, identity verification or card adding.
     * onResume clears it and reloads the project once. If needCheckXinlong is also set, the status
     * check runs instead and this flag waits for a later resume.
     */
    private boolean needCheckProject = false;

    private boolean loadSiteFirst = false;

    /**
     * Reloads after a sign-up screen posts a successful result; failed results change nothing. It
     * runs on the main thread because the reload updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignUpResultEvent event) {
        if(event == null) {
            return;
        }
        if(event.isSuccess()) {
            loadData();
        }
    }

    /**
     * A scheme event aimed at this class re-checks the status, the same path onResume takes when
     * returning from the external page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeEvent event) {
        if(null == event) {
            return;
        }
        if(event.getmClass() == ProductDetailActivity.class) {
            schemeUpdate();
        }
    }

    /**
     * Ignores rapid repeat taps, then sends visitors to the login prompt. When there is no site
     * info, or the user already has cm on the site, it goes straight to signUpClick. Otherwise it
     * asks the user to join the site first, and a successful join resumes signUpClick.
     */
    @OnClick({R.id.tvSignUp})
    protected void widgetClick(View v) {
        if(NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSignUp:
                if(isVisitor()) {
                    showLoginDialog();
                    return;
                }
                if(null == siteDetailInfo || siteDetailInfo.isIs_cm()) {
                    signUpClick();
                    return;
                }else {
                    showSiteJoinDialog();
                    return;
                }
        }
    }

    /**
     * Opening by id leaves the site extra absent, so every load goes straight to project data.
     */
    public static void showProductDetail(Context context, int productId) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_ID, productId);
        Utils.showActivity(context, ProductDetailActivity.class, bundle);
    }

    /**
     * Opening by site leaves productId at -1 until the site lookup returns a project.
     */
    public static void skipProductDetail(Activity activity, String site) {
        Bundle bundle = new Bundle();
        bundle.putString(SITE_PARAMS, site);
        Utils.skipActivity(activity, ProductDetailActivity.class, bundle);
    }

    /**
     * Reads the extras, sets up the helpers and the overlay, and only then starts the first load,
     * because the load callbacks use productDetailHelper and mBox.
     */
    @Override
    protected void iniData() {
        super.iniData();
        // Without an intent, productId stays -1 and siteParams stays null, so loadData goes to the
        // project request with -1.
        if (getIntent() != null) {
            productId = getIntent().getIntExtra(PRODUCT_ID, -1);
            siteParams = getIntent().getStringExtra(SITE_PARAMS);

        }
        setTitle(getString(R.string.project_detail));
        setBackBtn();
        productDetailHelper = ProductDetailHelper.getInstance(this);
        dialogHelper = ProductDetailDialogHelper.getInstance(this);
        freelancerHelper = FreelancerHelper.getInstance(this);
        mBox = new CustomDynamicBox(this, rlRoot);
        mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // A non-empty site parameter means the project id is not known yet, so the first load must
        // resolve it from the site. loadSiteData clears this flag only once the site gives a
        // project, so a retry after a failed or empty site load asks for the site again.
        loadSiteFirst = !TextUtils.isEmpty(siteParams);
        initBanner();
        loadData();
    }

    /**
     * Each flag is used once per return to the screen. The status check takes priority over the
     * project reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needCheckXinlong) {
            schemeUpdate();
        }else if(needCheckProject) {
            needCheckProject = false;
            loadData();
        }
    }

    /**
     * The flag is cleared before the request, so another resume does not query again unless
     * getXinlongUrl sets it again.
     */
    private void schemeUpdate() {
        needCheckXinlong = false;
        getXinlongStatus();
    }

    /**
     * The banner follows this activity's lifecycle. The indicator is set once here, while
     * dealwithData sets the adapter on every load.
     */
    private void initBanner() {
        if(null == mBanner) {
            return;
        }
        mBanner.addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()));
    }

    /**
     * A visitor is anyone for whom UserInfo reports no user info.
     */
    private boolean isVisitor() {
        return !UserInfo.getInstance().isUserInfo();
    }

    private void showLoginDialog() {
        LoginWarningUtils.getInstance(this).showLoginDialog();
    }

    private AlertDialog siteJoinDialog;
    /**
     * Builds a new dialog on each call and first dismisses one that is still showing, so only one
     * is visible at a time; without site info it shows nothing. Cancel dismisses only this dialog.
     * Close and confirm go through hideDialog, which also dismisses the shared WarningDialog, and
     * confirm then calls joinSite.
     */
    private void showSiteJoinDialog() {
        if(null == siteDetailInfo) {
            return;
        }
        if(null != siteJoinDialog && siteJoinDialog.isShowing()) {
            siteJoinDialog.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_site_join, null);
        TextView tvName = ViewFindUtils.find(contentView, R.id.tvName);
        TextView tvAddress = ViewFindUtils.find(contentView, R.id.tvAddress);
        TextView tvAddDetails = ViewFindUtils.find(contentView, R.id.tvAddDetails);
        TextView tvCancel = ViewFindUtils.find(contentView, R.id.tvCancel);
        TextView tvConfirm = ViewFindUtils.find(contentView, R.id.tvConfirm);
        ImageView ivClose = ViewFindUtils.find(contentView, R.id.ivClose);
        String provice = siteDetailInfo.getProvince();
        String city = siteDetailInfo.getCity();
        String area = siteDetailInfo.getArea();
        tvName.setText(siteDetailInfo.getSite_name());
        // Province, city and area are joined with no separator, so "A", "B" and "C" display as
        // "ABC".
        tvAddress.setText(provice+city+area);
        tvAddDetails.setText(siteDetailInfo.getAddress());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != siteJoinDialog && siteJoinDialog.isShowing()) {
                    siteJoinDialog.dismiss();;
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
                joinSite();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CusDialogStyle);
        dialogBuilder.setView(contentView);
        siteJoinDialog = dialogBuilder.create();
        siteJoinDialog.show();
        // The window attributes are changed after show(). The width becomes 95% of the display
        // width: on a display 1080 px wide, (int)(1080 * 0.95) gives 1026 px.
        Window window = siteJoinDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ((d.getWidth()) * 0.95);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Does nothing until a project has loaded. Non-members get the full-employee dialog. On
     * "rlwyyun", non-merchants are offered merchant registration. Merchants whose status is
     * "no_sign_contract" or "signing" go to project signing; "in_progress" and "end" do nothing;
     * any other status sends the sign-up request.
     */
    private void signUpClick() {
        if(null == productDetailInfo) {
            return;
        }
        if(!productDetailInfo.isIs_project_member()) {
            showFullEmployeeDialog();
        }else if("rlwyyun".equals(productDetailInfo.getPlatform())) {
            if (!productDetailInfo.isIs_merchant()) {
                showMerchantDialog();
            } else {
                if (productDetailInfo.isIs_merchant() && ("no_sign_contract"
                        .equals(productDetailInfo.getStatus())
                        || "in_progress".equals(productDetailInfo.getStatus())
                        || "end".equals(productDetailInfo.getStatus())
                        || "signing".equals(productDetailInfo.getStatus())
                )) {
                    if ("no_sign_contract".equals(productDetailInfo.getStatus())
                            || "signing".equals(productDetailInfo.getStatus())) {
                        goProjectSign();
                    }
                } else {
                    signUp();
                }
            }
        }else if("ziying".equals(productDetailInfo.getPlatform())
                || 1 == productDetailInfo.getIs_subcontract()) {
            if ("no_sign_contract".equals(productDetailInfo.getStatus())
                    || "in_progress".equals(productDetailInfo.getStatus())
                    || "end".equals(productDetailInfo.getStatus())
                    || "signing".equals(productDetailInfo.getStatus())) {
                if(productDetailInfo.getSign_ziying() != 1) {
                    goProjectSign();
                }
            }else {
                signUp();
            }
        }else if("xinlong".equals(productDetailInfo.getPlatform())) {
            if(productDetailInfo.getSign_xinlong() != 2) {
                getXinlongUrl();
            }else {
                signUp();
            }

        }
    }

    private void showZiyingSignUp() {
        SignUpActivity.showSignUp(getActivity(), SignUpActivity.TYPE_ZIYING, productId,
                productDetailInfo.getTitle_ziying(), productDetailInfo.getProtocol_url_ziying());
    }

    /**
     * Opens the project-type sign-up screen for a result, for the current productId.
     */
    private void goSignWithSMS() {
        SignUpActivity.showSignUpForResult(this, SignUpActivity.TYPE_PROJECT, productId);
    }

    private void getXinlongUrl() {
        freelancerHelper.getXinlongUrl(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
            @Override
            public void onSuccess(ResXinlongStatusInfo data) {
                // The flag is set before leaving the app, so the next onResume checks the status
                // and signs up if the status allows it.
                needCheckXinlong = true;
                Utils.goExplore(getActivity(), data.getUrl(), getResources().getString(R.string.please_choose_explore));
            }
        });
    }

    /**
     * 获得项目签约地址
     */
    private void getProjectSignUrl() {
        freelancerHelper.getProjectSignUrl(productId, new FreelancerHelper.FreelancerListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The returned string is opened through a browser chooser. needCheckProject makes
                // the return to this screen reload the project, so its new status shows.
                needCheckProject = true;
                Utils.goExplore(getActivity(), data, getResources().getString(R.string.please_choose_explore));
            }
        });
    }

    private void getXinlongStatus() {
        freelancerHelper.getXinlongStatus(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
            @Override
            public void onSuccess(ResXinlongStatusInfo data) {
                // The sign-up request is sent only for sign status 2. Null data or any other
                // status leaves the screen unchanged.
                if(null != data && data.getSign_status() == 2) {
                    signUp();
                }
            }
        });
    }

    private void showFullEmployeeDialog() {
        dialogHelper.showFullEmployeeDialog();
    }

    /**
     * Confirming the merchant dialog leads to the SMS check, which chooses between the merchant
     * sign-up screen and merchant authorisation.
     */
    private void showMerchantDialog() {
        dialogHelper.showMerchantDialog(new ProductDetailDialogHelper.DialogListener() {
            @Override
            public void confirmClick() {
                isNeedSMS();
            }
        });
    }

    /**
     * A "yes" answer, compared case-insensitively, opens the merchant-type sign-up screen. Any
     * other answer goes to merchant authorisation.
     */
    private void isNeedSMS() {
        ProductDetailHelper.getInstance(getContext()).isNeedSMS(new ProductDetailHelper.ProductDetailListener<ResNeedSMSInfo>() {
            @Override
            public void onSuccess(ResNeedSMSInfo data) {
                if("yes".equalsIgnoreCase(data.getNeedSms())) {
                    SignUpActivity.showSignUp(getActivity(), SignUpActivity.TYPE_MERCHANT);
                }else {
                    goMerchant();
                }
            }
        });
    }

    /**
     * Registers a listener on the shared helper, then requests authorisation; the returned URL
     * opens in the merchant H5 screen. Errors are ignored here, and onDestroy removes this
     * listener.
     */
    private void goMerchant() {
        MerchantH5Helper.getInstance(getContext()).setMerchantH5Listener(new MerchantH5Helper.MerchantH5Listener() {
            @Override
            public void getAuthUrl(ResMerchantAuthInfo authInfo) {
                ApplyMerchantH5Activity.showApplyMerchantH5(getContext(), authInfo.getUrl());
            }

            @Override
            public void onError() {

            }
        }).getMerchantAuth();
    }

    private void showAuthenticatingDialog() {
        dialogHelper.showAuthenticatingDialog();
    }

    private void showSignUpSuccessDialog() {
        dialogHelper.showSignUpSuccessDialog(new ProductDetailDialogHelper.DialogListener() {
            @Override
            public void confirmClick() {

            }
        });
    }

    private void showSignUpFailureDialog(String msg) {
        dialogHelper.showSignUpFailureDialog(msg);
    }

    /**
     * Confirming stores the project id as text in UserInfo (42 becomes "42") and sets
     * needCheckProject, so coming back from verification reloads the project.
     */
    private void showNoAuthDialog(String msg) {
        dialogHelper.showNoAuthWarning(new ProductDetailDialogHelper.DialogListener() {
            @Override
            public void confirmClick() {
                needCheckProject = true;
                UserInfo.getInstance().setCurrentProjectId(String.valueOf(productId));
                VerifiedActivity.showVerified(getContext());
            }
        }, msg);
    }

    /**
     * Confirming sets needCheckProject before opening card adding, so the project reloads on
     * return.
     */
    private void showNoBankCardDialog(String msg) {
        dialogHelper.showNoBankCardWarning(new ProductDetailDialogHelper.DialogListener() {
            @Override
            public void confirmClick() {
                needCheckProject = true;
                AddCardActivity.showAddCard(getContext());
            }
        }, msg);
    }

    /**
     * Contract type 2 signs in the app through the SMS sign-up screen; any other value fetches an
     * external signing URL. Callers reach this only after checking that productDetailInfo is not
     * null.
     */
    private void goProjectSign() {
        if(productDetailInfo.getPersonnel_contract_type() == 2) {
            goSignWithSMS();
        }else {
            getProjectSignUrl();
        }
    }

    /**
     * Builds the message only for "rlwyyun" and "ziying", the only platforms signUp calls this
     * for. For "ziying" it falls back to the generic agreement name when title_ziying is empty.
     * Confirming goes to project signing.
     */
    private void showEmployeeDialog() {
        String msg = null;
        if("rlwyyun".equals(productDetailInfo.getPlatform())) {
            msg = getString(R.string.need_sign_up_first_with, getString(R.string.agreement_rlwyyun));
        }else if("ziying".equals(productDetailInfo.getPlatform())) {
            msg = getString(R.string.need_sign_up_first_with,
                    Utils.isEmpty(productDetailInfo.getTitle_ziying()) ? getString(R.string.agreement) : productDetailInfo.getTitle_ziying());
        }
        dialogHelper.showEmployeeWarning(new ProductDetailDialogHelper.DialogListener() {
            @Override
            public void confirmClick() {
                goProjectSign();
            }
        }, msg);
    }

    /**
     * Stores the result even when it is null. A null response clears the held project and leaves
     * the views showing the old data.
     */
    private void dealwithData(ResProjectDetailInfo productDetailInfo) {
        this.productDetailInfo = productDetailInfo;
        if(null == productDetailInfo) {
            return;
        }
        tvSubject.setText(productDetailInfo.getProject_name());

        if(!Utils.isEmpty(productDetailInfo.getTask_description())) {
            tvDescription.setText(getString(R.string.task_description_point, productDetailInfo.getTask_description()));
        }else {
            tvDescription.setText(getString(R.string.task_description_point, getString(R.string.none)));
        }

        // The start and end values are joined with "-" and placed in the valid-period string.
        String date = productDetailInfo.getStart_date()+"-"+productDetailInfo.getEnd_date();
        tvValid.setText(getString(R.string.valid_period_point, date));

        tvEmployer.setText(productDetailInfo.getEnterprise_name());
        tvType.setText(productDetailInfo.getProject_industry_name());
        // Province, city, area and street address are concatenated with no separators.
        tvAddress.setText(productDetailInfo.getProvince()+productDetailInfo.getCity()
                +productDetailInfo.getArea()+productDetailInfo.getAddress());
        tvSettlement.setText(productDetailInfo.getSettle_standard());
        tvAssessment.setText(productDetailInfo.getAssess_standard());
        tvContact.setText(productDetailInfo.getContract_name());
        tvPhone.setText(productDetailInfo.getContract_mobile());
        llEmployer.setVisibility(productDetailInfo.getShow_enterprise_name()==1 ? View.VISIBLE : View.GONE);
        llAddress.setVisibility(productDetailInfo.getShow_address()==1 ? View.VISIBLE : View.GONE);
        llSettlement.setVisibility(productDetailInfo.getShow_settle_standard()==1 ? View.VISIBLE : View.GONE);
        llAssessment.setVisibility(productDetailInfo.getShow_assess_standard()==1 ? View.VISIBLE : View.GONE);
        llContact.setVisibility(productDetailInfo.getShow_contact_name()==1 ? View.VISIBLE : View.GONE);
        llPhone.setVisibility(productDetailInfo.getShow_contact_mobile()==1 ? View.VISIBLE : View.GONE);
        llType.setVisibility(productDetailInfo.getShow_project_industry()==1 ? View.VISIBLE : View.GONE);
        // The image list is split on commas, so "a.jpg,b.jpg" gives two pages. Trailing empty
        // parts are dropped by split, so "a.jpg,b.jpg," still gives two.
        if(!Utils.isEmpty(productDetailInfo.getBusiness_scene_images())) {
            List<String> listImgs = new ArrayList<>();
            Collections.addAll(listImgs, productDetailInfo.getBusiness_scene_images().split(","));
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setAdapter(new ProductBannerAdapter(getContext(), listImgs));
            mBanner.start();
        }else {
            mBanner.setVisibility(View.GONE);
        }
        updateTaskInfo();
    }
    /**
     * 设置工作信息
     */
    private void updateTaskInfo() {
        if(null == productDetailInfo) {
            return;
        }
        String type = productDetailInfo.getStatus();
        if(Utils.isEmpty(type)) {
            type = "Default";
        }
        switch (type) {
            case "no_sign_contract":
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.task_unsigned);
                tvStatus.setTextColor(Color.parseColor("#F01F4B"));
                // The badge background is cast to GradientDrawable, so the layout must give
                // tvStatus a drawable of that type or the cast fails.
                DynamicBgRes.setDynamicBg((GradientDrawable) tvStatus.getBackground(), "#1AF01F4B", 5);
                tvValid.setTextColor(getResources().getColor(R.color.main_color));
                tvValid.setBackgroundColor(Color.parseColor("#1A2C76FF"));
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setText(R.string.signed_now);
                break;
            case "in_progress":
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.task_processing);
                tvStatus.setTextColor(getResources().getColor(R.color.main_color));
                DynamicBgRes.setDynamicBg((GradientDrawable) tvStatus.getBackground(), "#1A2C76FF", 5);
                tvValid.setTextColor(getResources().getColor(R.color.main_color));
                tvValid.setBackgroundColor(Color.parseColor("#1A2C76FF"));
                tvSignUp.setVisibility(View.GONE);
                break;
            case "end":
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.task_finished);
                tvStatus.setTextColor(Color.parseColor("#666666"));
                DynamicBgRes.setDynamicBg((GradientDrawable) tvStatus.getBackground(), "#1A999999", 5);
                tvValid.setTextColor(Color.parseColor("#666666"));
                tvValid.setBackgroundColor(Color.parseColor("#1A999999"));
                tvSignUp.setVisibility(View.GONE);
                break;
            case "signing":
                tvStatus.setVisibility(View.VISIBLE);
                // Unlike the other statuses, "signing" shows the status text supplied with the
                // project instead of a fixed string.
                tvStatus.setText(productDetailInfo.getStatus_text());
                tvStatus.setTextColor(getResources().getColor(R.color.main_color));
                DynamicBgRes.setDynamicBg((GradientDrawable) tvStatus.getBackground(), "#1A2C76FF", 5);
                tvValid.setTextColor(getResources().getColor(R.color.main_color));
                tvValid.setBackgroundColor(Color.parseColor("#1A2C76FF"));
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setText(R.string.signed_now);
                break;
            // Any other status, including an empty one, hides the badge and offers the plain
            // sign-up label.
            default:
                tvStatus.setVisibility(View.GONE);
                tvValid.setTextColor(getResources().getColor(R.color.main_color));
                tvValid.setBackgroundColor(Color.parseColor("#1A2C76FF"));
                tvSignUp.setVisibility(View.VISIBLE);
                tvSignUp.setText(R.string.sign_up);
                break;
        }
    }

    /**
     * Until a site lookup succeeds, every load, including retries and event reloads, goes through
     * the site first.
     */
    private void loadData() {
        if(loadSiteFirst) {
            loadSiteData();
        }else {
            loadProjectData();
        }
    }

    /**
     * The loading overlay is cleared only on success. An error replaces it with the message, and
     * its retry calls loadData.
     */
    private void loadProjectData() {
        mBox.showLoadingLayout();
        productDetailHelper.getProductDetail(productId, new ProductDetailHelper.ProductDetailListener<ResProjectDetailInfo>() {
            @Override
            public void onSuccess(ResProjectDetailInfo data) {
                mBox.hideAll();
                dealwithData(data);
            }
            @Override
            public void onError(int code, int serverCode, String msg) {
                mBox.showExceptionLayout(msg);
            }
        });
    }

    /**
     * On success it reloads the project. For "rlwyyun" or "ziying" it then prompts for signing,
     * based on the project currently held. Server code 1004 opens the verification warning, 1005
     * opens the bank card warning, and any other code shows the failure message.
     */
    private void signUp() {
        productDetailHelper.signUpNew(productId, new ProductDetailHelper.ProductDetailListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadData();
                if(null != productDetailInfo) {
                    if("rlwyyun".equals(productDetailInfo.getPlatform())
                            || "ziying".equals(productDetailInfo.getPlatform())) {
                        showEmployeeDialog();
                    }
                }
            }

            @Override
            public void onError(int code, int serverCode, String msg) {
                switch (serverCode) {
                    case 1004:
                        showNoAuthDialog(msg);
                        break;
                    case 1005:
                        showNoBankCardDialog(msg);
                        break;
                    default:
                        showSignUpFailureDialog(msg);
                        break;
                }
            }
        });
    }

    private void loadSiteData() {
        mBox.showLoadingLayout();
        productDetailHelper.getSiteDetail(siteParams, new ProductDetailHelper.ProductDetailListener<ResSiteDetailInfo>() {
            @Override
            public void onSuccess(ResSiteDetailInfo data) {
                // A missing site or a project id of 0 or less means the site has no project to
                // show, and a retry asks for the site again. Otherwise the site's project id
                // replaces productId before the project loads, and later reloads (error retry,
                // sign-up events) go straight to project data.
                if(null == data || data.getProject_id() <= 0) {
                    mBox.showExceptionLayout(getString(R.string.no_related_project));
                }else {
                    loadSiteFirst = false;
                    siteDetailInfo = data;
                    productId = siteDetailInfo.getProject_id();
                    loadProjectData();
                }
            }

            @Override
            public void onError(int code, int serverCode, String msg) {
                mBox.showExceptionLayout(msg);
            }
        });
    }

    /**
     * On success the membership and cm flags are updated locally instead of reloading. signUpClick
     * then runs again and passes both the full-employee check and the site-join dialog.
     */
    private void joinSite() {
        productDetailHelper.joinSite(siteParams, new ProductDetailHelper.ProductDetailListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                productDetailInfo.setIs_project_member(true);
                if(null != siteDetailInfo && !siteDetailInfo.isIs_cm()) {
                    siteDetailInfo.setIs_cm(true);
                }
                signUpClick();
            }
        });
    }

    /**
     * A RESULT_OK from the project-sign request reloads the project. Other results for that code
     * are ignored, and all other request codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case G.RequestForResultCode.REQUEST_PROJECT_SIGN:
                if(resultCode == RESULT_OK) {
                    loadData();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Dismisses the shared warning dialog and, if it is showing, the site-join dialog.
     */
    private void hideDialog() {
        WarningDialog.getInstance(this).dismissDialog();
        if(null != siteJoinDialog && siteJoinDialog.isShowing()) {
            siteJoinDialog.dismiss();
        }
    }

    /**
     * Open dialogs are dismissed before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        hideDialog();
        // The helper is a singleton; it must not keep this closed screen.
        MerchantH5Helper.getInstance(getApplicationContext()).setMerchantH5Listener(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }


}
