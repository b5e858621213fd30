/*
 * Shows the signed-in user's profile screen. It fetches the user record through
 * PersonalInfoHelper, renders the name, avatar, total amount and several status badges from it,
 * and routes each tapped row to a screen or a follow-up request. The fetched record is kept in
 * personalData, and most click handlers read it, so those actions do nothing until a fetch has
 * delivered. The fetch runs on start, on pull-to-refresh and, through schemeUpdate, once after the
 * freelancer browser flow sets needRefresh. Version checking runs silently on start, while a
 * manual check first asks for storage permission and continues only from onPermissionSuccess while
 * permissionForUpdate is set.
 */
package com.evvilio.linkinglive.module.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResMerchantAuthInfo;
import com.evvilio.linkinglive.model.response.ResNeedSMSInfo;
import com.evvilio.linkinglive.model.response.ResUserInfo;
import com.evvilio.linkinglive.model.response.ResVersionInfo;
import com.evvilio.linkinglive.model.response.ResXinlongStatusInfo;
import com.evvilio.linkinglive.module.bills.IncomeActivity;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantH5Activity;
import com.evvilio.linkinglive.module.merchant.PdfDetailJsActivity;
import com.evvilio.linkinglive.module.merchant.SignUpActivity;
import com.evvilio.linkinglive.module.merchant.TaxActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantH5Helper;
import com.evvilio.linkinglive.module.product.helper.FreelancerHelper;
import com.evvilio.linkinglive.module.product.helper.ProductDetailHelper;
import com.evvilio.linkinglive.module.setting.SettingActivity;
import com.evvilio.linkinglive.module.task.MyTaskActivity;
import com.evvilio.linkinglive.module.usercenter.PersonalInfoActivity;
import com.evvilio.linkinglive.module.usercenter.SignatureBoardActivity;
import com.evvilio.linkinglive.module.usercenter.SignaturesDetailNewActivity;
import com.evvilio.linkinglive.module.usercenter.bankcard.MyCardActivity;
import com.evvilio.linkinglive.module.usercenter.helper.PersonalInfoHelper;
import com.evvilio.linkinglive.module.usercenter.verified.VerifiedActivity;
import com.evvilio.linkinglive.util.DialogHelper;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.component.AppManager;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.util.update.VersionUpdateListener;
import com.evvilio.linkinglive.util.update.VersionUpdateUtil;
import com.evvilio.linkinglive.widget.WarningDialog;
import com.evvilio.linkinglive.widget.WarpLinearLayout;

public class PersonalFragment extends BaseSupportFragment {

    /**
     * The bound views come from R.layout.fragment_personal, the layout returned by getLayoutRes.
     */
    @BindView(R.id.swipeLayout)
    protected SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rivAvatar)
    protected RoundedImageView rivAvatar;
    @BindView(R.id.tvName)
    protected TextView tvName;
    @BindView(R.id.tvVerifyStatus)
    protected TextView tvVerifyStatus;
    @BindView(R.id.tvMerchantStatus)
    protected TextView tvMerchantStatus;
    @BindView(R.id.tvFreeStatus)
    protected TextView tvFreeStatus;
    @BindView(R.id.tvSignStatus)
    protected TextView tvSignStatus;
    @BindView(R.id.tvTaskCount)
    protected TextView tvTaskCount;


    @BindView(R.id.rlFree)
    protected RelativeLayout rlFree;
    @BindView(R.id.rlMerchant)
    protected RelativeLayout rlMerchant;
    @BindView(R.id.tvVersion)
    protected TextView tvVersion;
    @BindView(R.id.tvNewVersion)
    protected TextView tvNewVersion;


    @BindView(R.id.wllZYAgreement)
    protected WarpLinearLayout wllZYAgreement;
    @BindView(R.id.rlTax)
    protected RelativeLayout rlTax;

    @BindView(R.id.rlNaturalAgreement)
    protected RelativeLayout rlNaturalAgreement;

    @BindView(R.id.tvTotalAmount)
    protected TextView tvTotalAmount;


    /**
     * Last user record delivered by loadData. It is null until a fetch succeeds, and dealwithData
     * may also store null here; the handlers that check it then return early.
     */
    private ResUserInfo personalData;
    /**
     * Assigned on each loadData call, and freelancerClick uses it, so that handler relies on
     * loadData having run first, which initView does.
     */
    private FreelancerHelper freelancerHelper;

    /**
     * Set only when the freelancer signing URL is opened in a browser; schemeUpdate consumes it so
     * the profile is reloaded once when the user returns.
     */
    private boolean needRefresh = false;

    /**
     * Marks that the pending permission request came from the version row, so onPermissionSuccess
     * starts a manual update only for that request; both permission callbacks clear it.
     */
    private boolean permissionForUpdate = false;


    /**
     * Factory with no arguments; the fragment receives nothing from its caller.
     */
    public static PersonalFragment getInstance(){
        return new PersonalFragment();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initView() {
        // Reset so a flag left set by an earlier permission request cannot trigger a manual
        // update.
        permissionForUpdate=false;

        iniWidget();
        // Profile loading and the version check are independent requests, so their order here does
        // not matter for correctness.
        loadData();

        versionCheck();
    }

    /**
     * Prepares the static parts of the screen: the version label, a hidden new-version marker, and
     * an empty, hidden agreement list that dealwithData fills later.
     */
    private void iniWidget(){
        String version = AppManager.getVersionName(getContext());

        // 设置下拉刷新监听
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A refresh reruns the same fetch; the listener set in loadData stops the spinner
                // on both success and error.
                loadData();
            }
        });

        tvVersion.setText(version);
        tvNewVersion.setVisibility(View.GONE);

        wllZYAgreement.removeAllViews();
        wllZYAgreement.setVisibility(View.GONE);
    }

    /**
     * Reloads only if freelancerClick opened an external flow. The flag is cleared before loading,
     * so repeated calls do not refetch.
     */
    public void schemeUpdate(){
        if(needRefresh) {
            needRefresh = false;
            loadData();
        }
    }

    /**
     * Fills the three base-class arrays with one entry per permission at the same index (the
     * permission, its rationale and its refusal text), then asks the base class to request it; the
     * outcome arrives in onPermissionSuccess or onPermissionFail.
     */
    private void setNeedPermissions(){
        // set request permissions
        permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissionsDesc = new String[]{
                getString(R.string.request_write_external_storage_desc)
        };
        refuseTips = new String[]{
                getString(R.string.request_write_external_storage)
        };
        setPermissions();
    }


    /**
     * One handler serves every tappable row, and the fast-click guard drops taps that come too
     * close together so a screen is not opened twice.
     */
    @OnClick({R.id.ivSetting, R.id.rivAvatar,R.id.rlUserInfo, R.id.tvUserInfo,  R.id.rlSign,
              R.id.rlTask, R.id.rlVerify, R.id.llTotal, R.id.rlCard,
              R.id.rlFree, R.id.rlMerchant,
              R.id.rlNaturalAgreement, R.id.rlTax, R.id.rlVersion })
    protected void widgetClick(View v){
        // fast click
        if(NoFastClickUtils.isFastClick())
            return;

        switch (v.getId()){
            case R.id.ivSetting:
                goSetting();
                break;

            // The row, its label and the avatar all open the same personal info screen.
            case R.id.rlUserInfo:
            case R.id.tvUserInfo:
            case R.id.rivAvatar:
                goUserInfo();
                break;

            case R.id.rlVerify:
                goVerify();
                break;

            case R.id.llTotal:
                goIncome();
                break;

            case R.id.rlSign:
                goSign();
                break;

            case R.id.rlTask:
                goMyTask();
                break;

            case R.id.rlCard:
                showMyCard();
                break;

            case R.id.rlFree:
                freelancerClick();
                break;

            // The merchant row first asks the server whether SMS sign-up is needed, and goMerchant
            // runs only from that reply.
            case R.id.rlMerchant:
                isNeedSMS();
                break;

            case R.id.rlNaturalAgreement:
                showNaturalAgreementDetail();
                break;

            case R.id.rlTax:
                taxClick();
                break;

            // The flag is set before the permission request because the grant callback reads it to
            // decide whether to run versionUpdate.
            case R.id.rlVersion:
                permissionForUpdate = true;
                setNeedPermissions();
                break;
        }
    }



    private void goSetting(){
        SettingActivity.showSetting(getContext());
    }

    private void goUserInfo(){
        PersonalInfoActivity.showPersonalInfo(getContext());
    }

    /**
     * Routes by the auth status from the last fetch. Status 3 does nothing, status 2 asks before
     * reopening verification, and any other value opens verification directly; for example, status
     * 1 goes straight to VerifiedActivity.
     */
    private void goVerify(){
        if(personalData == null)
            return;
        if(personalData.getAuth_status() == 3)
            return;
        if(personalData.getAuth_status() == 2){ // 认证中
            showVerifiedWarning();
            return;
        }
        // 待认证
        VerifiedActivity.showVerified(getContext());
    }

    /**
     * The confirm listener fetches the WarningDialog instance again through getInstance to dismiss
     * it, then opens verification.
     */
    private void showVerifiedWarning(){
        WarningDialog.getInstance(getContext()).iniDialog()
                .setWarningText(getString(R.string.submit_verified_again))
                .setCancelText(getString(R.string.next_time))
                .setConfirmText(getString(R.string.verified_again))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WarningDialog.getInstance(getContext()).dismissDialog();
                        // 继续认证
                        VerifiedActivity.showVerified(getContext());
                    }
                }).showDialog();
    }

    /**
     * Checks the stored login record rather than personalData, so the signatures screen can open
     * before the profile fetch returns, as long as a login record exists.
     */
    private void goSign(){
        if(UserInfo.getInstance().getUserinfoByObj() == null)
            return;
        SignaturesDetailNewActivity.showSignaturesDetailNew(getContext());
    }

    private void goIncome(){
        IncomeActivity.showIncome(getContext());
    }

    private void goMyTask(){
        MyTaskActivity.showMyTask(getContext());
    }


    /**
     * 去申请商家
     */
    private void goMerchant(){
        // Requests the merchant H5 address when the merchant status is missing or has any value
        // other than 1. For example, value 0 fetches the address, while value 1 returns silently.
        if (personalData == null)
            return;
        if(personalData.getMerchant_status()==null
        ||(personalData.getMerchant_status()!=null&&personalData.getMerchant_status().getValue()!=1)) {
            getMerchantAuth();
        }
    }
    /**
     * 获取商家授权H5的地址
     */
    private void getMerchantAuth() {
        // Registers the listener on the helper before issuing the request so that the reply
        // reaches this screen. A non-empty URL opens the H5 page, otherwise a non-empty message is
        // shown as a toast, and onError does nothing.
        MerchantH5Helper.getInstance(getContext())
                .setMerchantH5Listener(new MerchantH5Helper.MerchantH5Listener() {
                    @Override
                    public void getAuthUrl(ResMerchantAuthInfo info) {
                        // 跳转h5
                        if (!Utils.isEmpty(info.getUrl())) {
                            ApplyMerchantH5Activity.showApplyMerchantH5(getContext(), info.getUrl());
                        } else if (!Utils.isEmpty(info.getMsg())) {
                            UiUtils.showToast(info.getMsg());
                        }
                    }

                    @Override
                    public void onError() {

                    }
                })
                .getMerchantAuth();
    }

    /**
     * Reads the auth status from the stored login record, which updateUserInfo refreshes after
     * each fetch. Only status 3 opens the card list; any other case, including a missing record or
     * member, shows a one-button dialog.
     */
    private void showMyCard(){
        if(UserInfo.getInstance().getUserinfoByObj() != null
                && UserInfo.getInstance().getUserinfoByObj().getMember() != null
                && UserInfo.getInstance().getUserinfoByObj().getMember().getAuth_status() == 3){
            MyCardActivity.showMyCard(getContext());
        }else{
            WarningDialog.getInstance(getContext()).iniDialog()
                    .setWarningText(getString(R.string.go_verified_first_bank))
                    .setConfirmText(getString(R.string.i_know))
                    .setCancelVisibility(View.GONE)
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WarningDialog.getInstance(getContext()).dismissDialog();
                        }
                    }).showDialog();
        }
    }

    /**
     * Needs a fetched record that has a Xinlong status. Any value other than 2 fetches a signing
     * URL and opens it through a browser chooser, while value 2 fetches the status record and
     * opens its file in the PDF viewer; for example, value -1 or 0 takes the browser path.
     */
    private void freelancerClick(){
        if(personalData == null)
            return;
        if(personalData.getXinlong_status() == null)
            return;
        if(personalData.getXinlong_status().getValue() != 2) { // 未签约/认证失败，去认证
            freelancerHelper.getXinlongUrl(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
                @Override
                public void onSuccess(ResXinlongStatusInfo info) {
                    if(info == null || Utils.isEmpty(info.getUrl()))
                        return;
                    // Flagged before leaving the app so that schemeUpdate reloads the profile when
                    // the user comes back.
                    needRefresh = true;
                    Utils.goExplore(getActivity(), info.getUrl(), getResources().getString(R.string.please_choose_explore));
                }
            });
        }else{ // 已签约
            freelancerHelper.getXinlongStatus(new FreelancerHelper.FreelancerListener<ResXinlongStatusInfo>() {
                @Override
                public void onSuccess(ResXinlongStatusInfo info) {
                    // With no file URL there is nothing to show, so the tap does nothing.
                    if(info == null || Utils.isEmpty(info.getFile_url()))
                        return;
                    PdfDetailJsActivity.showPdfDetailJS(getContext(), info.getFile_url());
                }
            });
        }
    }

    /**
     * A null record and a blank QR code URL both give the same toast, so the tax screen only ever
     * receives a non-empty URL.
     */
    private void taxClick(){
        if(personalData == null || Utils.isEmpty(personalData.getTax_qrCode_url())){
            UiUtils.showToast(getString(R.string.empty_tax_auth));
            return;
        }

        TaxActivity.showTax(getContext(), personalData.getTax_qrCode_url());
    }


    /**
     * Stores the record first, even when it is null, then syncs the stored login record before
     * touching views; a null record leaves every view as it was.
     */
    private void dealwithData(ResUserInfo info){
        personalData = info;

        // 更新用户信息
        updateUserInfo(info);

        if(info == null)
            return;

        tvName.setText(info.getName());
        tvTotalAmount.setText(Utils.getGroupAmount("", info.getAll_amount()));

        if(!Utils.isEmpty(info.getHead_pic()))
            GlideUtils.loadImage(getContext(), info.getHead_pic(), rivAvatar);
        else
            rivAvatar.setImageResource(R.drawable.ic_def_head);

        // 实名认证状态
        tvVerifyStatus.setText(info.getAuth_status_value());
        // Auth status 3 gets the white background with grey text, and every other value gets the
        // main-colour background with white text. Each badge below uses the same pairing.
        tvVerifyStatus.setBackgroundResource( (info.getAuth_status()==3)?
                R.drawable.bg_round_white25 : R.drawable.bg_round_main25);
        tvVerifyStatus.setTextColor( (info.getAuth_status()==3)?
                Color.parseColor("#808080") : Color.parseColor("#ffffff"));

        // 商家认证状态
        rlMerchant.setVisibility(View.GONE);
        // The merchant and freelancer rows exclude each other. The merchant row shows only when
        // the merchant status exists and is not -1 while the Xinlong status is -1, and the
        // freelancer row needs the reverse. For example, merchant 0 with Xinlong -1 shows only the
        // merchant row, and when both are -1, both are set, or either is null, neither row shows.
        if(info.getMerchant_status() != null
                && info.getMerchant_status().getValue() != -1
                && info.getXinlong_status() != null
                && info.getXinlong_status().getValue() == -1){
            rlMerchant.setVisibility(View.VISIBLE);
            tvMerchantStatus.setText(info.getMerchant_status().getText());
            // Merchant value 1 gets the grey style, and any other shown value gets the highlighted
            // style.
            tvMerchantStatus.setBackgroundResource( (info.getMerchant_status().getValue()==1)?
                    R.drawable.bg_round_white25 : R.drawable.bg_round_main25);
            tvMerchantStatus.setTextColor( (info.getMerchant_status().getValue()==1)?
                    Color.parseColor("#808080") : Color.parseColor("#ffffff"));
        }

        // 自由职业者状态
        rlFree.setVisibility(View.GONE);
        if(info.getXinlong_status() != null
                && info.getXinlong_status().getValue() != -1
                && info.getMerchant_status() != null
                && info.getMerchant_status().getValue() == -1){
            rlFree.setVisibility(View.VISIBLE);
            tvFreeStatus.setText(info.getXinlong_status().getText());
            // Xinlong value 2 gets the grey style, matching the value that freelancerClick treats
            // as signed.
            tvFreeStatus.setBackgroundResource((info.getXinlong_status().getValue()==2)?
                    R.drawable.bg_round_white25 : R.drawable.bg_round_main25);
            tvFreeStatus.setTextColor( (info.getXinlong_status().getValue() ==2)?
                    Color.parseColor("#808080") : Color.parseColor("#ffffff"));

        }

        // 签名状态
        tvSignStatus.setText(info.getProcess_status_value());
        // The signature badge always uses the grey style, whatever its text.
        tvSignStatus.setBackgroundResource(R.drawable.bg_round_white25);
        tvSignStatus.setTextColor(Color.parseColor("#808080"));
        // 任务个数
        int task = info.getCp_count();
        // The count badge is hidden at zero or below, but its text is still set; for example, a
        // count of 0 writes "0" into a hidden view.
        tvTaskCount.setVisibility((task > 0)? View.VISIBLE : View.GONE);
        tvTaskCount.setText(String.valueOf(task));

        // 自营状态
        wllZYAgreement.removeAllViews();
        // The list is cleared before rebuilding so repeated refreshes do not stack duplicate rows,
        // and each row receives its index for its tag.
        if(info != null && !Utils.isListEmpty(info.getZiying_status())){
            wllZYAgreement.setVisibility(View.VISIBLE);
            for(int i = 0; i < info.getZiying_status().size(); i++){
                wllZYAgreement.addView(getAgreementView(info.getZiying_status().get(i), i));
            }
        }else{
            wllZYAgreement.setVisibility(View.GONE);
        }
        // 显示税的二维码
        rlTax.setVisibility(("yes".equalsIgnoreCase(info.getIsShowTaxMenu()))? View.VISIBLE : View.GONE);

        // 显示自然人的协议
        rlNaturalAgreement.setVisibility((Utils.isEmpty(info.getNewest_contract_url()))? View.GONE : View.VISIBLE);
    }


    /**
     * Inflates one agreement row with no parent. The tag stores the position so the click handler
     * looks up the bean in the current personalData rather than the captured one. It ignores an
     * index outside the current list, for example after a refresh has shortened it.
     */
    private View getAgreementView(final ResUserInfo.ZiYingStatusBean bean, int position){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_agreement, null, false);
        RelativeLayout rlRoot = ViewFindUtils.find(view, R.id.rlRoot);
        TextView tvTitle = ViewFindUtils.find(view, R.id.tvAgreementSub);
        TextView tvStatus = ViewFindUtils.find(view, R.id.tvAgreementStatus);

        tvTitle.setText(bean.getTitle());
        // Sign status 1 shows the signed text in the grey style, and any other value shows the
        // unsigned text in the highlighted style.
        tvStatus.setText(getString( (bean.getSign_status() == 1)? R.string.signed : R.string.unsign) );
        tvStatus.setBackgroundResource( (bean.getSign_status() == 1)?
                R.drawable.bg_round_white25 : R.drawable.bg_round_main25 );
        tvStatus.setTextColor(Color.parseColor( (bean.getSign_status() == 1)? "#808080" : "#ffffff"));

        rlRoot.setTag(position);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == null || NoFastClickUtils.isFastClick())
                    return;

                int index = (int)v.getTag();
                if(personalData == null || Utils.isListEmpty(personalData.getZiying_status()))
                    return;
                if(index < 0 || index >= personalData.getZiying_status().size())
                    return;
                ResUserInfo.ZiYingStatusBean bean = personalData.getZiying_status().get(index);

                ziyingAgreementClick(bean);
            }
        });

        return view;
    }

    @Deprecated
    // 自营协议废除
    private void ziyingAgreementClick(ResUserInfo.ZiYingStatusBean bean){

    }


    /**
     * Returns quietly when there is no record or no contract URL; otherwise opens the newest
     * contract in the PDF viewer.
     */
    private void showNaturalAgreementDetail(){
        if(personalData==null || Utils.isEmpty(personalData.getNewest_contract_url()))
            return;

        PdfDetailJsActivity.showPdfDetailJS(getContext(), personalData.getNewest_contract_url());
    }


    /**
     * Copies the fetched profile fields onto the member of the stored login record and saves it
     * back. Other readers of UserInfo, such as showMyCard and goSign, then see the fresh data.
     */
    private void updateUserInfo(ResUserInfo info){
        if(info == null)
            return;
        // 更新本地数据
        ResLoginInfo localInfo = UserInfo.getInstance().getUserinfoByObj();
        localInfo.getMember().setAuth_status(info.getAuth_status());
        localInfo.getMember().setHead_pic(info.getHead_pic());
        localInfo.getMember().setId_card_number(info.getId_card_number());
        localInfo.getMember().setMobile(info.getMobile());
        localInfo.getMember().setName(info.getName());
        localInfo.getMember().setPay_hash(info.getPay_hash());
        localInfo.getMember().setPassword_hash(info.getPassword_hash());
        localInfo.getMember().setSex(info.getSex());
        localInfo.getMember().setSkill(info.getSkill());
        localInfo.getMember().setSource(info.getSource());

        UserInfo.getInstance().setUserInfo(localInfo);
    }


    /**
     * Assigns freelancerHelper, then registers the result listener before calling getUserInfo. On
     * success the spinner is stopped only if running and the record goes to dealwithData; on error
     * the spinner is always stopped and the message is shown as a toast.
     */
    public void loadData(){
        freelancerHelper = FreelancerHelper.getInstance(getContext());

        PersonalInfoHelper.getInstance(getContext())
                .setUserInfoGetListener(new PersonalInfoHelper.GetUserInfoListener() {
                    @Override
                    public void onNext(ResUserInfo info) {
                        if(swipeLayout.isRefreshing())
                            swipeLayout.setRefreshing(false);

                        dealwithData(info);
                    }
                    @Override
                    public void onError(int status, int code, String msg) {
                        swipeLayout.setRefreshing(false);
                        UiUtils.showToast( msg);
                    }
                })
                .getUserInfo();
    }

    // 判断是否需要短信验证
    public void isNeedSMS(){
        // A needSms value of yes, in any letter case, opens sign-up in merchant mode; any other
        // value continues to goMerchant, which still needs a fetched record.
        ProductDetailHelper.getInstance(getContext()).isNeedSMS(new ProductDetailHelper.ProductDetailListener<ResNeedSMSInfo>() {
            @Override
            public void onSuccess(ResNeedSMSInfo info) {
                if("yes".equalsIgnoreCase(info.getNeedSms())  ) {
                    SignUpActivity.showSignUp(getActivity(),SignUpActivity.TYPE_MERCHANT);//用于判断报名未点报名
                }else{
                    goMerchant();
                }
            }
        });
    }

    /**
     * Manual version request, started only after storage permission is granted. When already up to
     * date it shows a one-button notice, and when version info is missing it shows a dialog whose
     * button calls versionUpdate again, so the user can retry any number of times.
     */
    private void versionUpdate(){
        VersionUpdateUtil.getInstance()
                .requestVersionInfo(getContext(), new VersionUpdateListener<ResVersionInfo>() {
                    @Override
                    public void versionInfo(ResVersionInfo info) {
                    }
                    @Override
                    public void lastVersion() {
                        DialogHelper.showDialog(getContext(), getString(R.string.i_know),
                                getString(R.string.is_the_latest_version), "", new DialogHelper.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {

                                    }
                                }, false);
                    }
                    @Override
                    public void noVersionInfo(String tips) {
                        DialogHelper.showDialog(getContext(), getString(R.string.try_again), getString(R.string.version_info_title),
                                getString(R.string.version_info_content) + ":" + tips, new DialogHelper.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        versionUpdate();
                                    }
                                }, false);
                    }
                    @Override
                    public void noStart(int code) {
                    }
                    @Override
                    public void userclickCancle() {
                    }
                }, false);
    }

    /**
     * Runs at start and only toggles the new-version marker: visible when versionInfo delivers a
     * record, hidden when it delivers null. Other outcomes leave the marker hidden, as iniWidget
     * set it.
     */
    private void versionCheck(){
        VersionUpdateUtil.getInstance()
                .checkVersion(getContext(), new VersionUpdateListener<ResVersionInfo>() {
                    @Override
                    public void noStart(int code) {
                    }
                    @Override
                    public void lastVersion() {
                    }
                    @Override
                    public void versionInfo(ResVersionInfo info) {
                        // 有更新信息
                        if(info != null)
                            tvNewVersion.setVisibility(View.VISIBLE);
                        else
                            tvNewVersion.setVisibility(View.GONE);
                    }
                    @Override
                    public void noVersionInfo(String tips) {
                    }
                    @Override
                    public void userclickCancle() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 with RESULT_OK starts the manual version update. A signature result with
        // RESULT_OK and non-null data loads the image at the returned path into the avatar view.
        switch (requestCode){
            case 16:
                if(resultCode == Activity.RESULT_OK){
                    // 下载APP
                    versionUpdate();
                }
                break;
            case G.RequestForResultCode.REQUEST_SIGNATURE:
                if(resultCode==Activity.RESULT_OK&&data!=null){
                    GlideUtils.loadImage(getContext(),data.getStringExtra(SignatureBoardActivity.SIGN_PATH),rivAvatar);

                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Closes the shared dialog instance so it does not outlive this screen.
        WarningDialog.getInstance(getContext()).dismissDialog();
        // The helper is a singleton; it must not keep this closed screen.
        MerchantH5Helper.getInstance(getContext().getApplicationContext()).setMerchantH5Listener(null);
        super.onDestroy();
    }

    /**
     * Runs versionUpdate only for the request started from the version row, then clears the flag
     * so later grants do not repeat it.
     */
    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        if(permissionForUpdate)
            versionUpdate();
        permissionForUpdate = false;
    }

    @Override
    public void onPermissionFail() {
        // A refusal only clears the flag, and no update starts.
        super.onPermissionFail();
        permissionForUpdate = false;
    }
}
