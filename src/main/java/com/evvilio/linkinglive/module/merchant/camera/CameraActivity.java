/*
 * Takes a single photo through the legacy Camera API, optionally under a card-shaped mask, then
 * crops and rotates it, writes it to a fixed file in the cache directory and returns the path to
 * the caller. The caller passes a MongolianLayerType, which iniData uses to pick the overlay
 * before asking for camera permission. The camera is opened and the preview and focus-overlay
 * views are added only when that permission is granted. Touches reaching the activity start a
 * focus request guarded by isFoucing and a timeout runnable. The shoot button captures a JPEG, and
 * its callback saves and crops it, sets the result and finishes the activity.
 */
package com.evvilio.linkinglive.module.merchant.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportFragment;
import com.evvilio.linkinglive.base.BaseSupportLanAdaptActivity;
import com.evvilio.linkinglive.module.merchant.camera.widget.BitmapUtils;
import com.evvilio.linkinglive.module.merchant.camera.widget.CameraPreview;
import com.evvilio.linkinglive.module.merchant.camera.widget.MongolianLayerType;
import com.evvilio.linkinglive.module.merchant.camera.widget.OverCameraView;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends BaseSupportLanAdaptActivity {

    @BindView(R.id.camera_preview_layout)
    protected FrameLayout mPreviewLayout;

    @BindView(R.id.rlButton)
    protected RelativeLayout mShootButton;

    @BindView(R.id.tvShootTips)
    protected TextView mShootTips;

    @BindView(R.id.mask_img)
    protected ImageView mMaskImage;

    @BindView(R.id.passport_entry_and_exit_img)
    protected ImageView mPassportEntryAndExitImage;

    private Camera mCamera;
    private MongolianLayerType mMongolianLayerType;
    /**
     * Set when a shot starts and not cleared, because the picture callback ends by finishing the
     * activity; it blocks a second shot and new focus requests.
     */
    private boolean isTakePhoto;
    private byte[] imageData;
    public static final String MONGOLIAN_LAYER_TYPE = "MongolianLayerType";
    private OverCameraView mOverCameraView;
    /**
     * True from a touch until focus completes or the timeout fires; touches in that window start
     * no new request or timeout.
     */
    private boolean isFoucing;

    /**
     * The pending focus timeout, removed when focus completes and in onDestroy.
     */
    private Runnable mRunnable;
    private Handler mHandler = new Handler();
    /**
     * The decoded capture and its cropped, rotated copy, kept in fields so onDestroy can recycle
     * them; cropBitmap may be the very object retBitmap is when no crop applies.
     */
    private Bitmap retBitmap, cropBitmap;

    @OnClick({R.id.back, R.id.rlButton})
    protected void widgetClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                close();
                break;
            case R.id.rlButton:
                // Once a capture has begun, further presses are ignored so takePicture is not
                // called twice.
                if (isTakePhoto) return;
                takePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * The caller's onActivityResult must check G.RequestForResultCode.REQUEST_CAMERA_RESULT.
     */
    public static void showCameraForResult(BaseSupportFragment fragment, MongolianLayerType type) {
        Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
        intent.putExtra(MONGOLIAN_LAYER_TYPE, type);
        fragment.startActivityForResult(intent, G.RequestForResultCode.REQUEST_CAMERA_RESULT);
    }

    public static void showCameraForResult(Activity activity, MongolianLayerType type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(MONGOLIAN_LAYER_TYPE, type);
        activity.startActivityForResult(intent, G.RequestForResultCode.REQUEST_CAMERA_RESULT);
    }

    @Override
    protected void iniData() {
        super.iniData();
        // May be null when the caller gave no type; initView then hides the mask and getCropXY
        // skips cropping.
        mMongolianLayerType = (MongolianLayerType) getIntent().getSerializableExtra(MONGOLIAN_LAYER_TYPE);
        initView();
        // The camera is not opened here; the base class's setPermissions calls
        // onPermissionSuccess, which opens it.
        permissions = new String[]{Manifest.permission.CAMERA};
        permissionsDesc = new String[]{getString(R.string.request_camera_desc)};
        refuseTips = new String[]{getString(R.string.request_camera)};
        setPermissions();
    }

    private void iniCamera() {
        mCamera = Camera.open(0);
        CameraPreview mPreview = new CameraPreview(this, mCamera);
        mOverCameraView = new OverCameraView(this);
        mPreviewLayout.addView(mPreview);
        // The overlay is added after the preview so it draws above it in the FrameLayout.
        mPreviewLayout.addView(mOverCameraView);
    }

    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        iniCamera();
    }

    @Override
    public void onPermissionFail() {
        super.onPermissionFail();
        // Without camera permission the activity closes with no result set.
        close();
    }

    private void setMaskInfo() {
        // Types other than the two ID-card sides keep the default background and an empty tip.
        int resId = R.drawable.bg_card_def;
        String tips = "";
        if (mMongolianLayerType == MongolianLayerType.IDCARD_POSITIVE) {
            resId = R.drawable.bg_idcard_front_l;
            tips = getString(R.string.shoot_front_tips);
        } else if (mMongolianLayerType == MongolianLayerType.IDCARD_NEGATIVE) {
            resId = R.drawable.bg_idcard_back_l;
            tips = getString(R.string.shoot_back_tips);
        }
        Glide.with(this).load(resId).into(mMaskImage);
        mShootTips.setText(tips);
    }

    // 触摸聚焦
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(!isFoucing){
                float x = event.getX();
                float y = event.getY();

                isFoucing = true;
                // The flag and the timeout are set even when no focus request is sent, so in that
                // case only the timeout clears the flag.
                if (mCamera != null && !isTakePhoto) {
                    // 自动聚焦，并绘制聚焦框
                    mOverCameraView.setTouchFoucusRect(mCamera, autoFocusCallback, x, y);
                }

                //设置聚焦超时3秒监听
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(getString(R.string.shoot_auto_focuse_timeout));
                        isFoucing = false;
                        mOverCameraView.setFoucuing(false);
                        mOverCameraView.disDrawTouchFocusRect();
                    }
                };

                mHandler.postDelayed(mRunnable,3000); //延时3秒
            }
        }

        return super.onTouchEvent(event);
    }

    // 聚焦完成监听器
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            isFoucing = false;
            mOverCameraView.setFoucuing(false);
            mOverCameraView.disDrawTouchFocusRect();
            mHandler.removeCallbacks(mRunnable);
        }
    };

    private void takePhoto() {
        isTakePhoto = true;
        // Only the JPEG callback is supplied, so data holds JPEG-encoded bytes.
        mCamera.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                imageData = data;
                mCamera.stopPreview();
                savePhoto();
            }
        });
    }

    private void initView() {
        // No type means no overlay at all; the passport type swaps the mask for its own image, and
        // any other type loads a mask and tip through setMaskInfo.
        if (mMongolianLayerType == null) {
            mMaskImage.setVisibility(View.GONE);
        } else {
            if (mMongolianLayerType == MongolianLayerType.PASSPORT_ENTRY_AND_EXIT) {
                mMaskImage.setVisibility(View.GONE);
                mPassportEntryAndExitImage.setVisibility(View.VISIBLE);
            } else {
                setMaskInfo();
            }
        }
    }

    private void savePhoto() {
        String imagePath = StorageUtils.getCacheDirectory(getContext())
                .getAbsolutePath();
        File imgPath = new File(imagePath);
        if (!imgPath.exists()) {
            imgPath.mkdirs();
        }
        String fileName = "IMG_Certificate.jpg";
        imagePath = imgPath.getAbsolutePath() + File.separator + fileName;
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(imageData);
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            try {
                int ret[];
                if (fos != null) {
                    fos.close();
                    // The capture is decoded back from the file just written, then cropped and
                    // rotated, and the result overwrites the same path.
                    retBitmap = BitmapFactory.decodeFile(imagePath);
                    //主要是计算要截取的图片坐标
                    ret = getCropXY(retBitmap);
                    // A width of -1 is getCropXY's signal for no crop area, and in that case the
                    // whole image is kept.
                    if (ret != null && ret.length == 4 && ret[2] != -1) {
                        //截图
                        cropBitmap = Bitmap.createBitmap(retBitmap, ret[0], ret[1], ret[2], ret[3]);
                    } else {
                        cropBitmap = retBitmap;
                    }
                    //90度纠正
                    cropBitmap = BitmapUtils.setTakePictureOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, cropBitmap, -90);
                    //保存修改后的bitmap到原地址
                    if (BitmapUtils.saveBitmap(cropBitmap, imagePath)) {
                        // The result reuses the launching intent, so it carries the layer type
                        // extra along with the image path.
                        Intent intent = getIntent();
                        intent.putExtra(KEY_IMAGE_PATH, imagePath);
                        setResult(RESULT_OK, intent);
                    } else {
                        // No result is set on this path, so the caller receives RESULT_CANCELED.
                        UiUtils.showToast(getString(R.string.picture_saved_fail));
                    }
                }
            } catch (IOException e2) {
                // 1 equals RESULT_FIRST_USER, neither OK nor cancelled, so the caller can tell
                // this failure apart from the others.
                setResult(1);
                e2.printStackTrace();
            }
        }
        // Reached after the save attempt whether it succeeded or not, so one capture ends the
        // activity.
        finish();
    }

    public static final String KEY_IMAGE_PATH = "imagePath";

    /**
     * Returns {x, y, width, height} in bitmap pixels for a box centred in the bitmap with a
     * width-to-height ratio of 85.6 to 54. The mask is fitted inside the mask view and then scaled
     * by bitmap size over screen size. Example: a 1000×800 view gives a 1000×630 mask, and a
     * 4000×3000 bitmap on a 1080×2340 screen is larger both ways, so rate = max(3.704, 1.282) =
     * 3.704, giving 3703×2333 at x 148, y 333.
     */
    private int[] getCropXY(Bitmap bitmap) {
        int ret[] = new int[4];
        float widthRate;
        float heightRate;

        if (mMongolianLayerType == MongolianLayerType.IDCARD_POSITIVE ||
                mMongolianLayerType == MongolianLayerType.IDCARD_NEGATIVE) {
            widthRate = 85.6f;
            heightRate = 54.0f;
        } else {
            // no crop area for other types
            ret[0] = -1;
            ret[1] = -1;
            ret[2] = -1;
            ret[3] = -1;
            return ret;
        }
        float bitmapMaxRate;
        // When the bitmap is larger than the screen in both directions the larger scale is used,
        // otherwise the smaller one.
        if (bitmap.getWidth() >= UiUtils.getScreenWidthWithBar(this) && bitmap.getHeight() >= UiUtils.getScreenHeight()) {
            bitmapMaxRate = Math.max((float) bitmap.getWidth() / UiUtils.getScreenWidthWithBar(this), (float) bitmap.getHeight() / UiUtils.getScreenHeight());
        } else {
            bitmapMaxRate = Math.min((float) bitmap.getWidth() / UiUtils.getScreenWidthWithBar(this), (float) bitmap.getHeight() / UiUtils.getScreenHeight());
        }
        int previewWidth = mMaskImage.getWidth();
        int previewHeight = mMaskImage.getHeight();
        int maskWidth;
        int maskHeight;
        // If the view is narrower than the ratio needs, its width is kept and the height is
        // derived from it; otherwise its height is kept.
        if (previewWidth < previewHeight * widthRate / heightRate) {
            maskWidth = previewWidth;
            maskHeight = (int) (previewWidth * heightRate / widthRate);
        } else {
            maskHeight = previewHeight;
            maskWidth = (int) (previewHeight * widthRate / heightRate);
        }
        int w = (int) (maskWidth * bitmapMaxRate);
        int h = (int) (maskHeight * bitmapMaxRate);
        int x = (bitmap.getWidth() - w) / 2;
        int y = (bitmap.getHeight() - h) / 2;
        ret[0] = x;
        ret[1] = y;
        ret[2] = w;
        ret[3] = h;
        return ret;
    }

    private void recycle() {
        // The isRecycled checks keep the same object from being recycled twice when cropBitmap is
        // retBitmap.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (retBitmap != null && !retBitmap.isRecycled()) {
            retBitmap.recycle();
            retBitmap = null;
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Leaving the foreground with the camera open finishes the activity, so the camera is released
     * in onDestroy and never held across a pause. The permission prompt pauses it before the camera
     * opens, and the activity stays for the answer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        recycle();
        closeCamera();
        // Cancels a pending focus timeout so its runnable does not touch the views after
        // destruction.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected boolean isFitSystemWindows() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_layout;
    }
}
