package com.evvilio.linkinglive.module.merchant.camera.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the card camera: turning a taken picture upright and saving it.
 */
public class BitmapUtils {

    /**
     * Rotates a taken picture by degrees (clockwise when positive). A picture from the front
     * camera is also mirrored, so it reads as the user saw it in the preview.
     *
     * @param cameraFacing Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1)
     * @return a new bitmap, or the given one when nothing changes
     */
    public static Bitmap setTakePictureOrientation(int cameraFacing, Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        boolean mirror = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (degrees % 360 == 0 && !mirror) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG to path, replacing any file there.
     *
     * @return true once the file is written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
