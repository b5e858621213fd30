package com.evvilio.linkinglive.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;

import java.io.File;
import java.util.List;

/**
 * Camera and video file helpers for recording the verification video.
 */
public class VideoUtils {

    /**
     * True when the device has a camera, front or back.
     */
    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The preview size whose shape is closest to the screen's, the larger one on a tie.
     *
     * @return {width, height} in the camera's landscape orientation, or null when the camera
     * lists no sizes
     */
    public static int[] getBestCameraResolution(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int screenW = UiUtils.getScreenWidth();
        int screenH = UiUtils.getScreenHeight();
        // Camera sizes are landscape, so the screen ratio is taken as long side over short side.
        float screenRatio = (float) Math.max(screenW, screenH) / Math.max(1, Math.min(screenW, screenH));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new int[]{best.width, best.height};
    }

    /**
     * The file's size in bytes, 0 when it does not exist.
     */
    public static long getFileLength(String path) {
        if (Utils.isEmpty(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * A frame of the video as a bitmap, or null when it cannot be read.
     *
     * @param kind MediaStore.Video.Thumbnails.MINI_KIND or FULL_SCREEN_KIND
     */
    public static Bitmap getVideoFrame(Context context, String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
