package com.evvilio.linkinglive.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evvilio.linkinglive.app.takephoto.TakeOrPickPhotoManager;

/**
 * Starts the camera or the album through a screen's TakeOrPickPhotoManager, once the screen has
 * its permissions.
 */
public class PhotoUtils {

    /**
     * Takes a picture with the camera, cropped when crop is true. The manager's TakePhoto is
     * already bound to the requesting screen (the activity, or the fragment when one asks), so
     * neither is needed to start it; every caller passes a null fragment.
     */
    public static void takeCamera(Activity activity, TakeOrPickPhotoManager manager, boolean crop, Fragment fragment) {
        manager.setCrop(crop);
        manager.takeOrPickPhoto(true);
    }

    /**
     * Picks a picture from the album, cropped when crop is true.
     */
    public static void openAlbum(Activity activity, TakeOrPickPhotoManager manager, boolean crop, Fragment fragment) {
        manager.setCrop(crop);
        manager.takeOrPickPhoto(false);
    }
}
