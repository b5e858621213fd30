package com.evvilio.linkinglive.app.takephoto;

import android.net.Uri;

import com.evvilio.linkinglive.util.StorageUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.File;

/**
 * Drives a screen's TakePhoto: camera or album, cropped or not. Every picture also gets a
 * compressed copy, the file the screens upload (TImage.getCompressPath()).
 */
public class TakeOrPickPhotoManager {

    /**
     * The compressed copy: at most 1280 px on its longer side and 300 KB.
     */
    private static final int COMPRESS_MAX_PIXEL = 1280;
    private static final int COMPRESS_MAX_SIZE = 300 * 1024;

    private final TakePhoto mTakePhoto;

    private boolean mCrop;

    public TakeOrPickPhotoManager(TakePhoto takePhoto) {
        mTakePhoto = takePhoto;
    }

    /**
     * Crop the next picture to a square (the head picture is the one cropped).
     */
    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    /**
     * @param fromCapture true takes a picture with the camera, false picks one from the album
     */
    public void takeOrPickPhoto(boolean fromCapture) {
        mTakePhoto.onEnableCompress(new CompressConfig.Builder()
                .setMaxPixel(COMPRESS_MAX_PIXEL)
                .setMaxSize(COMPRESS_MAX_SIZE)
                .enableReserveRaw(true)
                .create(), false);
        Uri imageUri = Uri.fromFile(newImageFile());
        if (fromCapture) {
            if (mCrop) {
                mTakePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
            } else {
                mTakePhoto.onPickFromCapture(imageUri);
            }
        } else {
            if (mCrop) {
                mTakePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else {
                mTakePhoto.onPickFromGallery();
            }
        }
    }

    /**
     * A new file under takephoto/ in the cache directory, named by the current time.
     */
    private File newImageFile() {
        File dir = new File(StorageUtils.getCacheDirectory(UiUtils.getContext()), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private CropOptions getCropOptions() {
        return new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setWithOwnCrop(true)
                .create();
    }
}
