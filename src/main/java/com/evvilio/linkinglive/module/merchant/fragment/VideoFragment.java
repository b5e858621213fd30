/*
 * Runs the video verification step of the merchant application. initView shows any video already
 * on record in the merchant status and fetches a statement text from the server. Tapping ivVideo
 * or tvRecord checks for a camera, requests camera, audio and storage permissions, and on success
 * opens RecordActivity with that text. The path returned in onActivityResult is shown in the Jzvd
 * player and stored in videoPath, which tvNext needs before it submits. On completion the helper
 * is marked with setDeal and the host re-checks merchant state; once a video is set, Back presses
 * and onPause are handed to the player.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.merchant.RecordActivity;
import com.evvilio.linkinglive.module.merchant.helper.MerchantHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.VideoUtils;

/**
 * 视频认证
 */

public class VideoFragment extends BaseSupportFragment {

    @BindView(R.id.svContent) protected ScrollView svContent;
    @BindView(R.id.tvRules) protected TextView tvRules;
    @BindView(R.id.ivVideo) protected ImageView ivVideo;
    @BindView(R.id.tvRecord) protected TextView tvRecord;
    @BindView(R.id.tvNext) protected TextView tvNext;
    @BindView(R.id.video_player) protected JzvdStd jzvdPlayer;
    @BindView(R.id.rlLoading) protected RelativeLayout rlLoading;
    @BindView(R.id.exceptionLayout) protected RelativeLayout exceptionLayout;
    @BindView(R.id.exceptionTitle) protected TextView exceptionTitle;

    /**
     * This is non-null only after showVideo accepts a path; nextClick, the Back handling and
     * onPause all depend on it.
     */
    private String videoPath = null;
    /**
     * Filled by loadData and passed to RecordActivity; it is still null if recording starts before
     * the request returns.
     */
    private String statementTxt = null;

    @OnClick({R.id.ivVideo, R.id.tvRecord, R.id.tvNext, R.id.retry})
    protected void widgetClick(View view) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            // The placeholder image and the re-record button both open recording.
            case R.id.ivVideo:
            case R.id.tvRecord:
                //录制视频
                goRecord();
                break;
            // The retry button in the error layout repeats the statement request.
            case R.id.retry:
                loadData();
                break;
            case R.id.tvNext:
                //下一步
                nextClick();
                break;
        }
    }

    public static VideoFragment getInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView() {
        iniTips();
        // The fragment starts empty, with the player hidden, the placeholder shown and no
        // re-record button; showVideo reverses this when a video exists.
        jzvdPlayer.setVisibility(View.GONE);
        ivVideo.setVisibility(View.VISIBLE);
        tvRecord.setVisibility(View.GONE);
        // Every step down to the saved video URL is null-checked, and an empty URL leaves the
        // empty state in place.
        MerchantHelper instance = MerchantHelper.getInstance();
        if (instance != null && instance.getMerchantStatusInfo() != null
                && instance.getMerchantStatusInfo().getData() != null
                && !Utils.isEmpty(instance.getMerchantStatusInfo().getData().getVideo())) {
            showVideo(instance.getMerchantStatusInfo().getData().getVideo());
        }
        // The statement is fetched even when a saved video is shown, because recording again needs
        // it.
        loadData();
    }

    private void iniTips() {
        String src = getString(R.string.video_rules_tips);
        //去除[]后，按去除后的下标给前后两段括号内文字着色
        int first = src.indexOf("[");
        // Each later index is shifted left by the brackets before it. For "ab[cd]ef[gh]i" the
        // indices are 2, 5-1=4, 8-2=6 and 11-3=8, which colour "cd" (2–4) and "gh" (6–8) in
        // "abcdefghi". This relies on exactly two bracket pairs.
        int second = src.indexOf("]") - 1;
        int third = src.lastIndexOf("[") - 2;
        int fourth = src.lastIndexOf("]") - 3;
        String result = src.replaceAll("[\\[\\]]", "");
        SpannableStringBuilder color = new SpannableStringBuilder(result);
        // Each span is set only when its indices fall inside the stripped text; with no brackets,
        // first is -1 and nothing is coloured.
        if (first >= 0 && first < result.length() - 1 && second > 0 && second <= result.length()) {
            color.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4800")),first, second,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (third >= 0 && third < result.length() - 1 && fourth > 0 && fourth <= result.length()) {
            color.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4800")),third, fourth,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvRules.setText(color);
    }

    private void goRecord() {
        // A device without a camera gets a message and no permission prompt.
        if (VideoUtils.checkCameraHardware(getContext())) {
            permissionCheck();
        } else {
            UiUtils.showToast(getString(R.string.cant_record));
        }
    }

    private void nextClick() {
        // Submitting needs a video, either from the saved status or from a new recording.
        if (videoPath == null) {
            UiUtils.showToast(getString(R.string.please_record_video_first));
            return;
        }
        //下一页
        submit();
    }

    private void permissionCheck() {
        // The three arrays are index-aligned, with one entry per permission, and all must be set
        // before setPermissions; both storage permissions share the write-storage texts.
        permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        permissionsDesc = new String[] {getString(R.string.request_camera_desc),
                getString(R.string.request_record_audio_desc),
                getString(R.string.request_write_external_storage_desc),
                getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[] {getString(R.string.request_camera), getString(R.string.request_record_audio),
                getString(R.string.request_write_external_storage), getString(R.string.request_write_external_storage)};
        setPermissions();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // The camera is checked again after permission is granted, before RecordActivity is
        // launched for a result.
        if (VideoUtils.checkCameraHardware(getContext())) {
            RecordActivity.showRecordForResult(this,statementTxt);
        } else {
            UiUtils.showToast(getString(R.string.no_camera));
        }
    }

    private void showVideo(String path) {
        // A null path, such as a result without the extra, leaves the current state unchanged.
        if (path == null) return;
        videoPath = path;
        jzvdPlayer.setVisibility(View.VISIBLE);
        tvRecord.setVisibility(View.VISIBLE);
        ivVideo.setVisibility(View.GONE);
        jzvdPlayer.setUp(path, "");
        // The fullscreen button is hidden when present, so playback stays inline.
        if (jzvdPlayer.fullscreenButton != null) {
            jzvdPlayer.fullscreenButton.setVisibility(View.GONE);
        }
        // The poster image is a full-screen-kind frame taken from the video file itself.
        Bitmap bitmap = VideoUtils.getVideoFrame(getContext(), videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        jzvdPlayer.posterImageView.setImageBitmap(bitmap);

        // tvNext is enabled and relabelled only once a video exists.
        tvNext.setEnabled(true);
        tvNext.setText(R.string.next_step);
    }

    private void loadData() {
        // Shows the loading layout while the request runs; at the end exactly one of the loading,
        // error or content layouts is visible.
        rlLoading.setVisibility(View.VISIBLE);
        exceptionLayout.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);

        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().
                        getMerchantInterface().statementTxt(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
                    @Override
                    protected void onNext(String object) {
                        statementTxt = object;
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        rlLoading.setVisibility(View.GONE);
                        exceptionLayout.setVisibility(View.GONE);
                        svContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onError(int code, int type, String msg) {
                        rlLoading.setVisibility(View.GONE);
                        exceptionLayout.setVisibility(View.VISIBLE);
                        exceptionTitle.setText(msg);
                        svContent.setVisibility(View.GONE);
                    }
                }, getContext(), true));
    }

    private void submit() {
        // Submits videoPath as it stands, which is either a recording path from RecordActivity or
        // the URL from the saved status.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().
                        getMerchantInterface().submitVideo(videoPath),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object object) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (getActivity() instanceof ApplyMerchantActivity) {
                            // The helper is marked with setDeal(true) before checkMerchant runs.
                            MerchantHelper.getInstance((ApplyMerchantActivity)getActivity()).setDeal(true);
                            ((ApplyMerchantActivity)getActivity()).checkMerchant();
                        }
                    }
                }, getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //录制视频页返回
            case G.RequestForResultCode.REQUEST_RECORD:
                // Cancelled or empty results are ignored; only RESULT_OK with data replaces the
                // shown video.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = data.getStringExtra(RecordActivity.VIDEO_PATH);
                    showVideo(path);
                }
                break;
            default:
                // Other request codes are passed to the base handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Once a video is set, the player gets the first chance to handle Back, for example to
        // leave fullscreen; a true result stops the fragment from handling it.
        if (videoPath != null && Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All players are released on pause, so playback does not continue while the fragment is
        // paused.
        if (videoPath != null) {
            Jzvd.releaseAllVideos();
        }
    }
}
