package com.evvilio.linkinglive.module.merchant.camera.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Live preview of an opened camera. The owner opens and releases the camera; this view shows it
 * while its surface exists: it picks the preview size closest to the view's shape, a picture size
 * of the same shape, continuous focus where offered, and turns the preview to match the screen.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The card camera (CameraActivity) always opens camera 0.
     */
    private static final int CAMERA_ID = 0;

    /**
     * How far two width/height ratios may differ and still count as the same shape.
     */
    private static final double ASPECT_TOLERANCE = 0.1;

    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            // the preview was not running
        }
        try {
            int orientation = getDisplayOrientation();
            mCamera.setDisplayOrientation(orientation);
            Camera.Parameters parameters = mCamera.getParameters();
            // Camera sizes are given in the sensor's landscape frame.
            boolean turned = orientation % 180 != 0;
            Camera.Size preview = getBestSize(parameters.getSupportedPreviewSizes(),
                    turned ? height : width, turned ? width : height);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
                Camera.Size picture = getLargestSize(parameters.getSupportedPictureSizes(),
                        (double) preview.width / preview.height);
                if (picture != null) {
                    parameters.setPictureSize(picture.width, picture.height);
                }
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // Parameters the camera refuses leave its defaults in place.
            e.printStackTrace();
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owner stops and releases the camera.
    }

    /**
     * Degrees to turn the preview so it stands upright on the current screen rotation.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose shape is closest to width x height, the larger on a tie.
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double target = (double) width / height;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            if (best == null || diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The largest size of the given shape, or null when none has it.
     */
    private Camera.Size getLargestSize(List<Camera.Size> sizes, double ratio) {
        if (sizes == null) {
            return null;
        }
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - ratio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        return largest;
    }
}
