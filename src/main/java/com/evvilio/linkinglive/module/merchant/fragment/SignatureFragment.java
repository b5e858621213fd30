/*
 * Lets the user draw a signature, shrinks it to a small JPEG and sends it as the merchant
 * e-signature step. A tap on tvStart first places the SignatureView inside rlSign, and later taps
 * clear it. A tap on tvNext checks that something was drawn, then getSignatureImg snapshots rlSign
 * through getPunchBitmap into a 64×32 bitmap and writes it to the cache directory. That file is
 * uploaded through UploadHelper, the returned URL is submitted, and on completion the host
 * ApplyMerchantActivity re-checks merchant state. The bitmaps kept in bitTemp and scaledBitmap are
 * freed in onDestroy.
 */
package com.evvilio.linkinglive.module.merchant.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.module.merchant.ApplyMerchantActivity;
import com.evvilio.linkinglive.module.usercenter.helper.UploadHelper;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.widget.SignatureView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 签字
 */

public class SignatureFragment extends BaseSupportFragment {
    @BindView(R.id.rlSign) protected FrameLayout rlSign;
    @BindView(R.id.tvHint) protected TextView tvHint;
    @BindView(R.id.tvStart) protected TextView tvStart;

    private SignatureView mView;
    /**
     * S_WIDTH and S_HEIGHT set a 2:1 aspect ratio both for the on-screen pad in initView and for
     * the pixel size of the saved image in getPunchBitmap.
     */
    private static int S_HEIGHT = 32;
    private static int S_WIDTH = 64;
    private static int S_SIZE = 500;
    private static String S_SUFFIX = ".jpg";
    private int realW = 0;
    private int realH = 0;
    /**
     * bitTemp holds the drawing cache of rlSign and scaledBitmap holds the 64×32 copy; both are
     * fields so that recycle can free them later.
     */
    private Bitmap bitTemp, scaledBitmap;
    private String signPath;

    @OnClick({R.id.tvStart, R.id.tvNext})
    protected void widgetClick(View view) {
        // Rapid repeat taps are dropped before dispatch.
        if (NoFastClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tvStart:
                startSignature();
                break;
            case R.id.tvNext:
                   if (isLegal()) {
                       uploadSignature();
                   }
                break;
        }
    }

    public static SignatureFragment getInstance() {
        return new SignatureFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_signature;
    }

    @Override
    public void initView() {
        // The pad fills the screen width less a 34dp margin and keeps the 2:1 ratio; for example,
        // on a 1080px screen where dip2px(34) gives 102, the pad is 978×489.
        realW = UiUtils.getScreenWidth() - UiUtils.dip2px(34);
        realH = realW * S_HEIGHT / S_WIDTH;
        ViewGroup.LayoutParams layoutParams = rlSign.getLayoutParams();
        layoutParams.width = realW;
        layoutParams.height = realH;
        rlSign.setLayoutParams(layoutParams);
        // The signature view is created here but is only attached to rlSign on the first tvStart
        // click.
        mView = new SignatureView(getContext(), 5.5f);
    }

    private void startSignature() {
        // tvHint stays GONE after the first click, so this branch runs once and mView is never
        // added twice, which Android would reject because the view would already have a parent.
        if (tvHint.getVisibility() != View.GONE) {
            tvHint.setVisibility(View.GONE);
            rlSign.addView(mView);
            tvStart.setText(R.string.restart_signature);
        } else {
            mView.clear();
        }
    }

    private boolean isLegal() {
        // The upload is blocked until SignatureView reports a stroke, and the toast tells the user
        // why nothing happened.
        boolean alreadyDrawn = mView.isAlreadyDrawn();
        if (!alreadyDrawn) {
            UiUtils.showToast(getString(R.string.please_write_your_name));
        }
        return alreadyDrawn;
    }

    private Bitmap getPunchBitmap() {
        if (rlSign == null) {
            return null;
        }
        // The snapshot is taken of the whole rlSign container, so it holds the strokes of the
        // attached SignatureView at their on-screen size.
        rlSign.setDrawingCacheEnabled(true);
        rlSign.buildDrawingCache();
        bitTemp = rlSign.getDrawingCache();

        if (bitTemp != null) {
            // Separate x and y factors squeeze the snapshot into exactly 64×32; for a 978×489
            // cache both factors are about 0.0654, so the 2:1 pad keeps its proportions.
            float scaleWidth = (float) S_WIDTH / bitTemp.getWidth();
            float scaleHeight = (float) S_HEIGHT / bitTemp.getHeight();
            float scale = Math.max(scaleWidth, scaleHeight);
            // Create matrix for the scaling and add the scaling data
            Matrix matrix = new Matrix();
            matrix.setScale(scaleWidth, scaleHeight, 0f, 0f);

            // The target bitmap has the fixed output size, and the filter flags set on the canvas
            // below smooth the downscale.
            scaledBitmap = Bitmap.createBitmap(S_WIDTH, S_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitTemp, matrix, paint);
        }
        // When the drawing cache comes back null, scaledBitmap keeps whatever value it already
        // had, which is null before the first successful snapshot.
        return scaledBitmap;
    }

    private String getSignatureImg() {
        Bitmap bitmap = getPunchBitmap();
        if (bitmap == null) {
            UiUtils.showToast(getString(R.string.signature_saved_failed));
            return null;
        }
        try {
            // One fixed file name in the app cache directory is reused, so each save overwrites
            // the previous signature.
            signPath = StorageUtils.getCacheDirectory(getContext()).getAbsolutePath()
                    + File.separator + "lingkinglive_sign_temp" + S_SUFFIX;
            File newFile = new File(signPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            // Quality 100 keeps the JPEG as close to the 64×32 bitmap as the format allows.
            FileOutputStream fos = new FileOutputStream(newFile);
            //输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);//压缩成JPG格式
            fos.flush();
            fos.close();
        } catch(Throwable t){
            t.printStackTrace();
            UiUtils.showToast(getString(R.string.signature_saved_failed));
            // Any failure, including in createNewFile or the write, returns null, so
            // uploadSignature stops without uploading.
            signPath = null;
        }
        return signPath;
    }

    private void uploadSignature() {
        String signFile = getSignatureImg();
        // getSignatureImg has already told the user why there is nothing to upload.
        if (signFile == null) {
            return;
        }
        // The listener is set on the instance from getInstance before the upload starts. On
        // success the server URL goes on to submit; on failure the server message is shown.
        UploadHelper.getInstance(getContext()).setUploadListener(new UploadHelper.UploadListener() {
            @Override
            public void uploadSuccess(ResUploadInfo resUploadInfo) {
                // A null upload result ends the flow without any message.
                if (resUploadInfo != null) {
                    submit(resUploadInfo.getUrl());
                }
            }

            @Override
            public void uploadFailure(int code, String msg) {
                UiUtils.showToast(msg);
            }
        }).upload(signFile);
    }

    private void submit(String imgUrl) {
        // Sends the uploaded image URL as the e-signature; nothing is read from the response, and
        // the flow only continues in onComplete.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().
                        getMerchantInterface().submitElesign(imgUrl),
                new ProgressSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object object) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Only a host that is an ApplyMerchantActivity is told to re-check
                        // merchant status.
                        if (getActivity() instanceof ApplyMerchantActivity) {
                            ((ApplyMerchantActivity)getActivity()).checkMerchant();
                        }
                    }
                }, getContext()));
    }

    private void recycle() {
        // bitTemp is skipped when it is the same object as scaledBitmap, so a shared bitmap is
        // released only by the second block.
        if (bitTemp != null && !bitTemp.equals(scaledBitmap)
                && !bitTemp.isRecycled()) {
            //图片内存需要通过图片的recycle（）方法进行释放
            bitTemp.recycle();
            bitTemp = null;
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        // The bitmaps are freed before the base class tears the fragment down.
        recycle();
        super.onDestroy();
    }
}
