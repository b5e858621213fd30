/*
 * Stand-in for TakePhoto (com.jph.takephoto): the TakePhoto interface, written for this project from
 * its callers. Picks a picture from the system gallery or the camera and hands back image files.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Takes a picture with the camera into outPutUri (a file: Uri; null means a file in the app's cache). */
    void onPickFromCapture(Uri outPutUri);

    /** As onPickFromCapture, then crops the picture into outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks one picture from the gallery. */
    void onPickFromGallery();

    /** As onPickFromGallery, then crops the picture into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** With a config, every result also gets a compressed JPEG copy (TImage.getCompressPath). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
