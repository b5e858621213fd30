package com.evvilio.linkinglive.app;

import android.app.Application;

import com.evvilio.linkinglive.util.UiUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app. onCreate only keeps the context the shared code needs; the third-party SDKs start in
 * iniAfterAgreement(), once the user has agreed to the privacy statement.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UiUtils.init(this);
    }

    /**
     * Starts the SDKs the app uses: the downloader of app updates.
     */
    public void iniAfterAgreement() {
        FileDownloader.setup(this);
    }
}
