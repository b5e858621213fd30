/*
 * A signature screen with three steps. Tapping start shows a SignatureView pad inside rlSign, the
 * user draws on it, and submit captures rlSign as a bitmap, saves it as a PNG in the cache
 * directory and returns its path to the caller under SIGN_PATH with RESULT_OK. The pad is created
 * once in iniData and reused, and the start button also works as a restart that clears it. Both
 * the back button and system back open a confirmation dialog before the screen closes without a
 * result.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.widget.SignatureView;
import com.evvilio.linkinglive.widget.WarningDialog;

import java.io.File;
import java.io.FileOutputStream;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 *@describtion 签名界面
 */
 
public class SignatureBoardActivity extends BaseSupportActivity implements CancelAdapt {
    @BindView(R.id.rlSign)
    protected FrameLayout rlSign;
    @BindView(R.id.tvHint)
    protected TextView tvHint;
    @BindView(R.id.tvStart)
    protected TextView tvStart;

    /**
     * Extra key for the absolute path of the saved PNG.
     */
    public static final String SIGN_PATH = "signPath";
    /**
     * Created in iniData and added to rlSign only on the first start tap.
     */
    private SignatureView mView;
    private String signPath;

    @OnClick({R.id.back, R.id.tvStart, R.id.tvSubmit})
    protected void widgetClick(View v) {//@formatter:off
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                showWarning();
                break;
            case R.id.tvStart:
                start();
                break;
            case R.id.tvSubmit:
                // Submits only after something has been drawn; otherwise isLegal shows a toast.
                if (isLegal()) {
                    submit();
                }
                break;
        }
    }

    /**
     * The caller chooses the requestCode and gets it back in its onActivityResult.
     */
    public static void showSignatureBoardForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SignatureBoardActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showSignatureBoardForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SignatureBoardActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void iniData() {
        super.iniData();
        mView = new SignatureView(this);
    }

    /**
     * The hint's visibility marks the first tap. The first tap hides the hint, adds the pad and
     * relabels the button; later taps only clear the drawing. This keeps the pad from being added
     * twice, since adding a view that already has a parent throws.
     */
    private void start() {
        if (tvHint.getVisibility() != View.GONE) {
            tvHint.setVisibility(View.GONE);
            rlSign.addView(mView);
            tvStart.setText(R.string.restart_signature);
        }else{
            mView.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature_board;
    }

    private boolean isLegal() {
        boolean alreadyDrawn = mView.isAlreadyDrawn();
        if (!alreadyDrawn) {
            UiUtils.showToast(getString(R.string.please_write_your_name));
        }
        return alreadyDrawn;
    }

    /**
     *生成签名截图
     *@return Bitmap 当调用这方法时，如果截图没有产生，则函数返回null
     */
    private Bitmap getPunchBitmap() {
        if(rlSign == null)
            return null;
        // Captures rlSign as it is drawn at that moment, so the image includes the pad and
        // anything else in the container.
        rlSign.setDrawingCacheEnabled(true);
        rlSign.buildDrawingCache();//build drawing cache
        Bitmap bitmap = rlSign.getDrawingCache();//get drawing cache
        if(bitmap != null){
            //创建一个bitmap的副本。即，拷贝bitmap，这样原来的bitmap仍然存在
            bitmap = Bitmap.createBitmap(bitmap);
        }
        return bitmap;
    }

    private void submit(){
        Bitmap bit=getPunchBitmap();
        if(bit==null) {
            UiUtils.showToast(getString(R.string.signature_saved_failed));
            return;
        }
        try {
            // The file name is fixed, so each submit overwrites the previous signature file.
            signPath = StorageUtils.getCacheDirectory(this).getAbsolutePath()+File.separator+ "lingkinglive_sign_temp.png";
            File file = new File(signPath);
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Returns the path on the launching Intent, so the caller reads it with
            // getStringExtra(SIGN_PATH).
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString(SIGN_PATH,signPath);
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            close();
        } catch (Throwable e) {
            // On any failure the screen stays open, says so, and signPath is cleared.
            e.printStackTrace();
            UiUtils.showToast(getString(R.string.signature_saved_failed));
            signPath=null;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // System back opens the same confirmation dialog as the back button.
        showWarning();
    }

    private void showWarning(){
        WarningDialog.getInstance(this).iniDialog()
                .setWarningText(getString(R.string.sure_to_giveup_signature))
                .setCancelText(getString(R.string.continue_signature))
                .setConfirmText(getString(R.string.giveup_signature))
                .setCalcelable(true)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming closes without setResult, so the caller receives
                        // RESULT_CANCELED.
                        close();
                    }
                }).showDialog();
    }


    @Override
    protected void onDestroy() {
        // Dismisses the warning dialog before the activity goes away, so it does not outlive its
        // window.
        WarningDialog.getInstance(this).dismissDialog();
        super.onDestroy();
    }
}
