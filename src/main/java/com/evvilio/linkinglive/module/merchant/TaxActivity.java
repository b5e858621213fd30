/*
 * Shows a QR code for a URL passed in by the caller and lets the user save it as an image. showTax
 * packs the URL into a bundle, and iniData reads it back and starts encoding on a worker thread.
 * That thread stores the result in qrBitmap and hands it to the image view on the UI thread.
 * Tapping save first asks for write-storage permission through the base class, and only its
 * success callback reaches saveImage, which reads the same qrBitmap; a save tapped before encoding
 * ends finds it null and reports failure.
 */
package com.evvilio.linkinglive.module.merchant;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TaxActivity extends BaseSupportActivity {

    /**
     * Extra key shared by showTax, which writes the URL, and iniData, which reads it back.
     */
    private static final String TAX_URL = "taxUrl";

    @BindView(R.id.cvCode)
    protected CardView cvCode;

    @BindView(R.id.ivQRCode)
    protected ImageView ivQRCode;

    private String taxUrl;

    /**
     * Written by the encoding thread and read on the UI thread by the image loader and saveImage;
     * null until encoding finishes, and stays null when the encoder returns nothing.
     */
    private Bitmap qrBitmap;


    @OnClick({R.id.tvSave, R.id.tvBack})
    protected void widgetClick(View v) {
        // Drops taps that come too soon after the previous one, on top of the debounce in the
        // binding's listeners.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvBack:
                backClick();
                break;
            case R.id.tvSave:
                requestPermission();
                break;
            default:
                break;
        }
    }

    public static void showTax(Context context, String taxUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(TAX_URL, taxUrl);
        Utils.showActivity(context, TaxActivity.class, bundle);
    }

    @Override
    protected void iniData() {
        super.iniData();
        if (getIntent() != null) {
            taxUrl = getIntent().getStringExtra(TAX_URL);
        }
        setTitle(getString(R.string.tax_auth));
        setBackBtn();
        // Encoding starts only after taxUrl has been read, because the worker thread reads the
        // field when it runs.
        iniWidget();
    }

    private void iniWidget() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread; the logo drawable goes to the encoder with the URL,
                    // a side of 240 dp converted to pixels, and the black text colour.
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_tax_qrcode);
                    qrBitmap = QRCodeEncoder.syncEncodeQRCode(taxUrl, UiUtils.dip2px(240.0F), getResources().getColor(R.color.text_black), logo);
                    // With no bitmap the image view stays empty, and saveImage will refuse to
                    // save.
                    if (qrBitmap == null) {
                        return;
                    }

                    // Glide's into() must run on the UI thread, so the finished bitmap is posted
                    // back rather than loaded here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(getActivity())
                                    .load(qrBitmap)
                                    .into(ivQRCode);
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
        }
    }

    private void requestPermission() {
        // The base class's setPermissions reads these three arrays and later calls
        // onPermissionSuccess or onPermissionFail.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsDesc = new String[]{getString(R.string.request_write_external_storage_desc)};
        refuseTips = new String[]{getString(R.string.request_write_external_storage)};
        setPermissions();
    }

    /**
     * The file name is fixed, so each save replaces the previous file. It is written as JPEG at
     * quality 80 and then registered with the media store. Nothing is saved while there is no code
     * yet (still encoding, or the encoder gave none).
     */
    private void saveImage() {
        if (qrBitmap == null) {
            UiUtils.showToast(getString(R.string.picture_saved_fail));
            return;
        }
        File appDir = StorageUtils.getCacheDirectory(getContext());
        String fileName = "tax_qrcode.jpg";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }

        // An IOException from opening or writing the file skips the media-store step and the
        // success toast, and only prints the trace.
        try (FileOutputStream out = new FileOutputStream(file)) {
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            Utils.addMediaStore(getContext(), file, file.getAbsolutePath());
            UiUtils.showToast(getString(R.string.save_success));
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    private void backClick() {
        close();
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        saveImage();
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        UiUtils.showToast(getString(R.string.permission_error));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tax;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}
