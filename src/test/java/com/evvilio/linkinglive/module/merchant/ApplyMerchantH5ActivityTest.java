/*
 * Tests the WebView screen for the merchant application, opened either from the personal centre's
 * row or directly through its static starter. The test plays the page by calling the WebView's
 * chrome client: a file chooser request is answered from the album or the camera via a bottom
 * sheet, and a page permission request for camera and microphone is granted. The answer field
 * collects whatever the chooser's callback delivers, and pageAsksForAFile resets it before each
 * request. For the album, the storage permission result is delivered by hand, because the shadow
 * does not call back on its own.
 */
package com.evvilio.linkinglive.module.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.module.product.ProjectsTestSupport;
import com.evvilio.linkinglive.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApplyMerchantH5ActivityTest extends ProjectsTestSupport {

    /**
     * Written only by the ValueCallback installed in pageAsksForAFile, and reset to null there, so
     * a length check reflects the latest request alone.
     */
    private Uri[] answer;

    @Test
    public void thePageFromThePersonalCentreGetsAPhotoFromTheAlbum() throws Exception {
        // The status is placed on the account before logIn, so the personal centre sees it when
        // the tab loads.
        account().put("xinlong_status", status(-1, "未开通"));
        MainActivity main = logIn();
        tab(main, 3);
        View row = main.findViewById(R.id.rlMerchant);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        tap(row);
        ApplyMerchantH5Activity page = opened(ApplyMerchantH5Activity.class);
        // The loaded URL carries the merchantApply route with a token query parameter.
        assertTrue(page.mWebView.getUrl().contains("/h5/#/merchantApply?token="));

        // First use: the album's permission is asked for after the sheet has closed.
        pageAsksForAFile(page);
        sheetItem(page.getString(R.string.album));
        // Picking the album asks for storage first. The picker intent is taken only after the
        // result below has been delivered.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered with the request code the activity used, read back from the
        // shadow, so its own permission handler runs.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // A 64 by 48 JPEG in the cache directory stands for the photo chosen in the album, and its
        // file URI is returned as the picker's data.
        File photo = jpeg(new File(page.getCacheDir(), "album.jpg"), 64, 48);
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, answer.length);
        // The callback receives exactly one URI, and its path must name a non-empty local file.
        assertTrue(new File(answer[0].getPath()).length() > 0);
    }

    @Test
    public void thePageGetsAPhotoFromTheCameraAndTheCameraAndMicrophone() throws Exception {
        // Camera and audio are granted, and a camera feature is reported, before the screen opens,
        // so neither the photo nor the page's call request triggers a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        backend();
        ApplyMerchantH5Activity.showApplyMerchantH5(context(), "http://localhost/h5/#/merchantApply");
        ApplyMerchantH5Activity page = opened(ApplyMerchantH5Activity.class);

        pageAsksForAFile(page);
        sheetItem(page.getString(R.string.take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the EXTRA_OUTPUT URI, so the test creates the JPEG under the
        // cache's takephoto directory using that URI's last path segment. The result is then
        // returned with null data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(new File(StorageUtils.getCacheDirectory(page), "takephoto"), output.getLastPathSegment()), 64, 48);
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, answer.length);

        // The page's video call: camera and microphone, both granted already.
        String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // A one-slot holder lets the anonymous request record what the chrome client grants.
        // deny() records nothing, so a denial leaves it null and the assertion fails.
        String[][] granted = new String[1][];
        chromeClient(page).onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("http://localhost");
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] grant) {
                granted[0] = grant;
            }

            @Override
            public void deny() {
            }
        });
        assertArrayEquals(resources, granted[0]);
    }

    /** What the page's file input does: the WebView asks its chrome client for files. */
    private void pageAsksForAFile(ApplyMerchantH5Activity page) {
        // A null here means no answer has arrived yet for this request.
        answer = null;
        WebView web = (WebView) page.mWebView.getView();
        // Null chooser parameters are passed, so the activity's handling cannot depend on accept
        // types or capture hints.
        chromeClient(page).onShowFileChooser(web, (ValueCallback<Uri[]>) value -> answer = value, null);
        // Idling lets the bottom sheet appear before sheetItem looks for its entries.
        idle();
    }

    /**
     * The chrome client is read from the shadow of the WebView, since it is the client that the
     * activity installed on that view.
     */
    private static WebChromeClient chromeClient(ApplyMerchantH5Activity page) {
        return shadowOf((WebView) page.mWebView.getView()).getWebChromeClient();
    }
}
