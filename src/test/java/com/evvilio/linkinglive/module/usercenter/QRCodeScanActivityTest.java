/*
 * Drives the QR scanning screen through Robolectric in three ways. A QR picture picked from the
 * album is decoded, and its text is handed back as the screen's result. The scanner view is
 * started again after the screen goes away and comes back. A refused camera permission finishes
 * the screen, while a successful scan returns its text. The first test also hands the result back
 * to the main screen, which opens the site page at the scanned address with "&from=app" added.
 */
package com.evvilio.linkinglive.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.main.fragment.ProductNewFragment;
import com.evvilio.linkinglive.module.product.SiteScanH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScanActivityTest extends UserCenterSupport {

    @Test
    public void readsAQrPictureFromTheAlbumAndOpensTheSite() throws Exception {
        MainActivity main = logIn();
        tab(main, 1);
        ProductNewFragment projects = fragment(main, ProductNewFragment.class);
        // Granted before the scan icon is tapped; the last test shows the screen asking for the
        // camera when it has not been granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(projects.getView().findViewById(R.id.ivScan));
        // Peeked rather than taken, so the intent stays on the main screen's started list for the
        // next step; the same intent is kept to deliver the scan result back to main later.
        Intent scanIntent = shadowOf(main).peekNextStartedActivity();
        QRCodeScanActivity scan = follow(main, QRCodeScanActivity.class);

        String site = "https://site.example.com/#/scan?site_id=8";
        tap(scan.findViewById(R.id.llAlbum));
        // Encodes the address as a 400 px QR code in opaque black with no logo, saves it as a
        // picture, and answers the album picker the scanner started with that file.
        pickFromAlbum(scan, pictureFile(QRCodeEncoder.syncEncodeQRCode(site, 400, 0xff000000, null)));
        // The picture is not decoded at once, so the test waits for the screen to finish before
        // reading its result.
        waitFor(scan::isFinishing);
        Intent answer = shadowOf(scan).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(site, answer.getStringExtra(QRCodeScanActivity.SCAN_RESULT));

        // Hands the scanner's answer to main as the result of the intent main started; main
        // answers by starting the site page.
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, answer);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteScanH5Activity.class.getName(), opened.getComponent().getClassName());
        // The scanned text gets "&from=app" appended, so "...site_id=8" is opened as
        // "...site_id=8&from=app".
        assertEquals(site + "&from=app", opened.getStringExtra("url"));
    }

    @Test
    public void opensTheCameraAgainWhenTheScreenComesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the screen through create, start and resume, so the screen's own scanner
        // view is already in place when the field is replaced.
        ActivityController<QRCodeScanActivity> scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        // the scanner view's stand-in opens no camera: this one tells whether it is open
        boolean[] open = {true};
        // Replaced after setup, so only the later lifecycle calls reach this view.
        scan.get().zvScan = new ZXingView(scan.get(), null) {
            @Override
            public void startCamera() {
                open[0] = true;
            }

            @Override
            public void stopCamera() {
                open[0] = false;
            }
        };
        // the user goes to the album (or another app) and comes back with nothing
        scan.pause().stop().restart().start().resume();
        assertTrue(open[0]);
    }

    @Test
    public void leavesWhenTheCameraIsRefusedAndHandsBackWhatItReads() throws Exception {
        QRCodeScanActivity refused = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        // With the camera not granted, setting up the screen makes it ask for the camera; the
        // request's own code and permissions are replayed with a denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        // With the camera, the scanner view reports what it reads (the camera is a device here).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A new screen, now with the camera granted, stays open.
        QRCodeScanActivity scan = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        assertFalse(scan.isFinishing());
        // The success callback is called directly; the screen finishes with RESULT_OK and the text
        // unchanged under SCAN_RESULT, with nothing appended.
        scan.onScanQRCodeSuccess("https://site.example.com/#/scan?site_id=9");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://site.example.com/#/scan?site_id=9", shadowOf(scan).getResultIntent().getStringExtra(QRCodeScanActivity.SCAN_RESULT));
    }
}
